/*
 * Searches one contact list for a key: loadData queries the local tables on an io thread, filters
 * the rows with SearchUtils and shows the matches on the main thread. openFeed and longPressItem
 * act on a result, using mMyFeedId from the last loadData as the fallback card. Saving to the
 * phone takes three steps that share fields: longPressItem stores the row, savePhone opens the
 * editor, and handleActivityResult writes the photo. onDestroyPresenter cancels the work and drops
 * the view.
 */
package com.syvero.contact.presenter;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.syvero.contact.R;
import com.syvero.contact.contract.ContactListSearchContract;
import com.syvero.contact.contract.IContactFriendDBModel;
import com.syvero.contact.contract.IContactNetworkModel;
import com.syvero.contact.model.ContactFriendDBModel;
import com.syvero.contact.model.ContactRecentDBModel;
import com.syvero.contact.router.AddressBookModuleRouter;
import com.syvero.contact.router.FrameModuleRouter;
import com.syvero.contact.util.ContactBusinessUtil;
import com.syvero.contact.util.ContactToolUtil;
import com.syvero.contact.util.SearchUtils;
import com.syvero.toon.bean.AddressBookBean;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.dialog.view.MultiVerticLineDialog;
import com.syvero.toon.router.provider.contact.ContactFeed;
import com.syvero.toon.router.provider.feed.TNPFeed;
import com.syvero.toon.router.provider.frame.FrameOperateBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Searches one contact list of the local friend tables (friends, services, recent contacts) by
 * name, remark or pinyin; a result opens the contact's card, a long press saves it to the phone
 * or edits the relation.
 */
public class ContactListSearchPresenter implements ContactListSearchContract.Presenter {

    /**
     * Must match the code under which the phone's contact editor returns, or handleActivityResult
     * ignores the result.
     */
    static final int REQUEST_SAVE_PHONE = 10006;

    private ContactListSearchContract.View mView;

    private final IContactFriendDBModel mFriendModel;

    private final CompositeSubscription mSubscriptions = new CompositeSubscription();

    /**
     * Set by every loadData, even one with an empty key, and normalised so that null and -1 become
     * the empty id.
     */
    private String mMyFeedId;

    private TNPFeed mSaveFeed;

    private View mSaveView;

    private byte[] mPhotoByte;

    public ContactListSearchPresenter(ContactListSearchContract.View view, IContactFriendDBModel friendModel,
                                      IContactNetworkModel networkModel) {
        mView = view;
        mFriendModel = friendModel;
    }

    /**
     * For recent contacts an empty card keeps every row and any other card keeps only its own
     * rows. The cast requires the injected model to be a ContactFriendDBModel, and these rows are
     * not passed through formatTNPFeed.
     */
    private List<TNPFeed> query(int type, String myFeedId) {
        if (type == 11) {
            List<TNPFeed> recent = new ArrayList<>();
            for (TNPFeed feed : new ContactRecentDBModel().getContactRecent(0)) {
                if (TextUtils.isEmpty(myFeedId) || myFeedId.equals(((ContactFeed) feed).getMyFeedId())) {
                    recent.add(feed);
                }
            }
            return recent;
        }
        return new ArrayList<TNPFeed>(((ContactFriendDBModel) mFriendModel).getContacts(myFeedId, type == 2));
    }

    @Override
    public void loadData(final int type, String myFeedId, final String key, boolean isResume) {
        mMyFeedId = myFeedId == null || "-1".equals(myFeedId) ? "" : myFeedId;
        // With an empty key the view is not called, so whatever it shows stays on screen.
        if (TextUtils.isEmpty(key)) {
            return;
        }
        // The whole list is read from the database and filtered on the io thread for each call.
        mSubscriptions.add(Observable.fromCallable(() -> new ArrayList<TNPFeed>(SearchUtils.backSearchResult(key, query(type, mMyFeedId))))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<TNPFeed>>() {
                    @Override
                    public void call(List<TNPFeed> result) {
                        // A search that finishes after destroy is dropped; an error shows an empty
                        // result for the same key.
                        if (mView != null) {
                            mView.showSearchListViewData(result, key);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (mView != null) {
                            mView.showSearchListViewData(new ArrayList<TNPFeed>(), key);
                        }
                    }
                }));
    }

    @Override
    public void openFeed(TNPFeed feed) {
        Activity activity = (Activity) mView.getContext();
        // A contact row names its own card; other feeds use the card of the last search.
        String myFeedId = feed instanceof ContactFeed ? ((ContactFeed) feed).getMyFeedId() : mMyFeedId;
        new FrameModuleRouter().openFrame(activity, myFeedId, feed.getFeedId(), activity.getString(R.string.contact_search_hint));
    }

    @Override
    public void longPressItem(final TNPFeed feed, Object data, final View view) {
        // The dialog's two items map to positions 0 and 1: saving to the phone, or editing the
        // relation.
        final Activity activity = (Activity) mView.getContext();
        final MultiVerticLineDialog dialog = new MultiVerticLineDialog(activity);
        dialog.setItemData(Arrays.asList(activity.getString(R.string.save_phone), activity.getString(R.string.edit)),
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View item, int position, long id) {
                        dialog.dismiss();
                        // The view must be the long-pressed row, because the avatar is read from
                        // it for both actions.
                        ImageView avatar = (ImageView) view.findViewById(R.id.iv_item_feed_card_avatar);
                        if (position == 0) {
                            mSaveFeed = feed;
                            mSaveView = view;
                            mPhotoByte = ContactToolUtil.getImageByte(avatar);
                            BaseTitleActivity screen = (BaseTitleActivity) activity;
                            // Without the permission only the request is made; savePhone must run
                            // after the grant, and it reads the fields stored above.
                            if (screen.hasPermission(Manifest.permission.WRITE_CONTACTS)) {
                                savePhone();
                            } else {
                                screen.requestPermissions(Manifest.permission.WRITE_CONTACTS);
                            }
                        } else {
                            // No aspect is set on this bean; it carries only the feed, the card it
                            // belongs to and the avatar.
                            FrameOperateBean bean = new FrameOperateBean();
                            bean.setFeedId(feed.getFeedId());
                            bean.setFromFeedId(feed instanceof ContactFeed ? ((ContactFeed) feed).getMyFeedId() : mMyFeedId);
                            bean.setAvatarByte(ContactToolUtil.getImageByte(avatar));
                            // Request code 1 keeps this screen's result away from
                            // handleActivityResult.
                            new FrameModuleRouter().openFrameOperator(activity, bean, 1);
                        }
                    }
                });
        dialog.show();
    }

    /**
     * Opens the phone's contact editor with the contact's name.
     */
    @Override
    public void savePhone() {
        if (mSaveFeed == null) {
            return;
        }
        AddressBookBean bean = new AddressBookBean();
        // A non-empty remark name becomes the contact's name; otherwise the card title is used.
        bean.setName(mSaveFeed instanceof ContactFeed && !TextUtils.isEmpty(((ContactFeed) mSaveFeed).getRemarkName())
                ? ((ContactFeed) mSaveFeed).getRemarkName() : mSaveFeed.getTitle());
        new AddressBookModuleRouter().saveAddressBook((Activity) mView.getContext(), mSaveView, bean);
    }

    /**
     * After the phone's contact editor saved the contact: gives it the card's photo.
     */
    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Continues only for the editor's confirmed result with a pending save.
        if (requestCode != REQUEST_SAVE_PHONE || resultCode != Activity.RESULT_OK || mSaveFeed == null) {
            return;
        }
        // The photo write runs on io, and its outcome is not reported to the view either way.
        mSubscriptions.add(new ContactBusinessUtil().savePhone(mPhotoByte, mSaveFeed.getFeedId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<AddressBookBean>() {
                    @Override
                    public void call(AddressBookBean bean) {
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                }));
    }

    @Override
    public void onDestroyPresenter() {
        // After this, the composite unsubscribes any later addition, and callbacks see a null
        // view.
        mSubscriptions.unsubscribe();
        mView = null;
    }
}
