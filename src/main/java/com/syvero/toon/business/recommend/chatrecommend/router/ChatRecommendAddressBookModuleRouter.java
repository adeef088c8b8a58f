/*
 * Calls the address book module through AndroidRouter on host addressBookProvider. One call loads
 * the phone contacts into the local store, one returns them as an Observable, and one draws a
 * contact's photo into an ImageView. Each call gets a Reject from log(), so a failed route only
 * writes an error log.
 */
package com.syvero.toon.business.recommend.chatrecommend.router;

import android.widget.ImageView;

import com.syvero.toon.bean.AddressBookBean;
import com.syvero.toon.core.utils.toonimageloader.ToonDisplayImageConfig;
import com.solbeto.router.AndroidRouter;
import com.solbeto.router.Reject;

import java.util.HashMap;
import java.util.List;

import rx.Observable;

/**
 * 通讯录模块 (addressBookProvider): 手机通讯录
 */
public class ChatRecommendAddressBookModuleRouter extends ChatRecommendBaseModuleRouter {

    private static final String TAG = ChatRecommendAddressBookModuleRouter.class.getSimpleName();
    public final String scheme = "toon";
    public final String host = "addressBookProvider";

    private Reject log(final String path) {
        return new Reject() {
            @Override
            public void call(Exception e) {
                printErrorLog(TAG, scheme, host, path, e);
            }
        };
    }

    /**
     * 把手机通讯录读进本地库
     */
    public void insertLocalData() {
        AndroidRouter.open(scheme, host, "/insertLocalData", new HashMap<String, Object>())
                .call(log("/insertLocalData"));
    }

    /**
     * @return the phone contacts stored, an empty list when nobody answers
     */
    @SuppressWarnings("unchecked")
    public Observable<List<AddressBookBean>> getPhoneAllFriendsRxJava() {
        Object value = AndroidRouter.open(scheme, host, "/getPhoneAllFriendsRxJava", new HashMap<String, Object>())
                .getValue(log("/getPhoneAllFriendsRxJava"));
        // Anything other than an Observable, including the null of a failed route, becomes
        // Observable.empty(). Subscribers then see completion with no items, never a null.
        return value instanceof Observable ? (Observable<List<AddressBookBean>>) value
                : Observable.<List<AddressBookBean>>empty();
    }

    /**
     * 显示通讯录联系人的头像
     */
    public void openAddressBookAva(String contactId, ImageView image, ToonDisplayImageConfig options) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("contactId", contactId);
        params.put("image", image);
        // The ImageView config goes under the key mOptions, unlike the key options used by
        // ChatRecommendFeedModuleRouter.
        params.put("mOptions", options);
        AndroidRouter.open(scheme, host, "/setPhotoToImage", params).call(log("/setPhotoToImage"));
    }
}
