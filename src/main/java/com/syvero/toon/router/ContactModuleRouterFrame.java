/*
 * Queries and actions on my card's contacts through contactProvider. Relation checks go through
 * value() and are cast to ContactFeed or read as booleans. The address-book data and ending a
 * friendship come back as Observables, and the remark editor opens through call(). Every boolean
 * check treats a failed route as false, so a route failure looks the same as not being a friend or
 * colleague. getDataForSavePhone emits the AddressBookBean that AddressBookModuleRouterFrame's
 * methods take.
 */
package com.syvero.toon.router;

import android.app.Activity;

import com.syvero.toon.bean.AddressBookBean;
import com.syvero.toon.router.provider.contact.ContactFeed;
import com.syvero.toon.router.provider.contact.TNPContactFriendInput;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

/**
 * The profile pages' routes to my contacts (contactProvider).
 */
public class ContactModuleRouterFrame extends BaseModuleRouterFrame {

    private static final String host = "contactProvider";

    /**
     * @return the other card as my card's friend (remark name, blacklist status), or null
     */
    public ContactFeed getContactFeed(String myFeedId, String friendFeedId) {
        Map<String, Object> params = new HashMap<>();
        params.put("myFeedId", myFeedId);
        params.put("friendFeedId", friendFeedId);
        // Null from a failed route passes through; a result of another type throws
        // ClassCastException.
        return (ContactFeed) value(host, "/getContactFeed", params);
    }

    public boolean isFriend(String myFeedId, String friendFeedId) {
        Map<String, Object> params = new HashMap<>();
        params.put("myFeedId", myFeedId);
        params.put("friendFeedId", friendFeedId);
        // Null or a non-Boolean result counts as false.
        return Boolean.TRUE.equals(value(host, "/isFriend", params));
    }

    /**
     * @return true where both cards are staff cards of one company
     */
    public boolean isColleague(String myFeedId, String feedId) {
        Map<String, Object> params = new HashMap<>();
        params.put("myFeedId", myFeedId);
        // The key is feedId here, not friendFeedId as in isFriend.
        params.put("feedId", feedId);
        return Boolean.TRUE.equals(value(host, "/isColleague", params));
    }

    /**
     * Edits the remark name my card gives its friend (the result comes back under requestCode).
     */
    public void openFriendMark(Activity activity, String myFeedId, String friendFeedId, String friendRemark,
                               int requestCode) {
        Map<String, Object> params = new HashMap<>();
        params.put("activity", activity);
        params.put("myFeedId", myFeedId);
        params.put("friendFeedId", friendFeedId);
        params.put("friendRemark", friendRemark);
        params.put("requestCode", requestCode);
        // The path is /openFriendRemark, although the method is named openFriendMark.
        call(host, "/openFriendRemark", params);
    }

    /**
     * @return the card's name, phone and e-mail (with the photo) to put into the address book
     */
    public Observable<AddressBookBean> getDataForSavePhone(byte[] photoByte, String feedId) {
        Map<String, Object> params = new HashMap<>();
        // The photo bytes go as given, and null is passed on unchanged.
        params.put("photoByte", photoByte);
        params.put("feedId", feedId);
        return observable(host, "/getDataForSavePhone", params);
    }

    /**
     * Ends the friendship of my card input.feedId with input.friendFeedId.
     */
    public Observable<Object> deleteFriend(TNPContactFriendInput input) {
        Map<String, Object> params = new HashMap<>();
        params.put("input", input);
        // The whole input object goes under input; a failed route gives an empty Observable, not
        // an error.
        return observable(host, "/deleteFriend", params);
    }
}
