/*
 * Drives the contact list screen from the local friend tables: loadData queries on an io thread,
 * and show hands the rows to the view on the main thread and keeps them in mAllList for
 * searchData. The first non-recent load also asks ContactProvider to update all contact feeds
 * once, then reloads on success; RxBus refresh intents also trigger a reload. Saving to the phone
 * takes three steps that share mSaveFeed, mSaveView and mPhotoByte: setContactSavePhone stores
 * them, savePhone opens the editor, and handleActivityResult adds the photo. onDestroyPresenter
 * cancels the subscriptions and drops the view, which every callback checks.
 */
package com.syvero.contact.presenter;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.syvero.contact.R;
import com.syvero.contact.contract.ContactListContract;
import com.syvero.contact.model.ContactFriendDBModel;
import com.syvero.contact.model.ContactRecentDBModel;
import com.syvero.contact.provider.ContactProvider;
import com.syvero.contact.router.AddressBookModuleRouter;
import com.syvero.contact.router.FrameModuleRouter;
import com.syvero.contact.router.MarkManageModuleRouter;
import com.syvero.contact.router.RelationshipModuleRouter;
import com.syvero.contact.util.ContactBusinessUtil;
import com.syvero.contact.util.ContactToolUtil;
import com.syvero.contact.util.SearchUtils;
import com.syvero.toon.bean.AddressBookBean;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.base.RxBus;
import com.syvero.toon.router.provider.contact.ContactFeed;
import com.syvero.toon.router.provider.feed.TNPFeed;
import com.syvero.toon.router.provider.feed.TNPStaffCardItem;
import com.syvero.toon.router.provider.frame.FrameOperateBean;
import com.solbeto.router.Reject;
import com.solbeto.router.Resolve;
import com.solbeto.router.VPromise;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Presenter of the friend, service and recent-contact lists (type 1, 2 and 11): the local
 * tables, refreshed once from the contact service; picking, searching, saving a friend to the
 * phone and deleting a recent contact.
 */
public class ContactListPresenter implements ContactListContract.Presenter {

    /**
     * Request code of the phone's contact editor (addressBookProvider /saveAddressBook).
     */
    static final int REQUEST_SAVE_PHONE = 10006;

    /**
     * Null after onDestroyPresenter, so asynchronous callbacks test it before touching the screen.
     */
    private ContactListContract.View mView;
    /**
     * Normalised so that null and -1 both become the empty id, meaning all my cards.
     */
    private final String mFeedId;
    private final int mType;
    private final CompositeSubscription mSubscriptions = new CompositeSubscription();
    private final SearchUtils mSearchUtils = new SearchUtils();
    /**
     * The last list shown; searchData filters this copy instead of querying the tables again.
     */
    private List<TNPFeed> mAllList = new ArrayList<>();
    /**
     * Set before the first service update starts, so later loads, including the reload that update
     * triggers, never start another one.
     */
    private boolean mSynced;
    /**
     * Shared by setContactSavePhone, savePhone and handleActivityResult, since a permission
     * request and the phone's editor can come between those calls.
     */
    private TNPFeed mSaveFeed;
    private View mSaveView;
    /**
     * Avatar bytes read from the row when saving starts and written to the phone contact after the
     * editor returns.
     */
    private byte[] mPhotoByte;

    public ContactListPresenter(ContactListContract.View view, String feedId, int type) {
        mView = view;
        mFeedId = feedId == null || "-1".equals(feedId) ? "" : feedId;
        mType = type;
    }

    /**
     * Runs on the io thread. Recent contacts (type 11) are read for every card and filtered here:
     * an empty card id keeps them all, otherwise only rows whose own card matches. Other types
     * read the card's friends, or its services for type 2, and pass them through formatTNPFeed.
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
        List<ContactFeed> list = new ContactFriendDBModel().getContacts(myFeedId, type == 2);
        return ContactToolUtil.formatTNPFeed(new ArrayList<TNPFeed>(list));
    }

    @Override
    public void loadData(final int type, final String myFeedId) {
        // Normalised again because callers pass their own id rather than mFeedId.
        final String feedId = myFeedId == null || "-1".equals(myFeedId) ? "" : myFeedId;
        // Each load adds a subscription that stays in the composite until destroy; a query error
        // shows an empty list instead of failing.
        mSubscriptions.add(Observable.fromCallable(() -> query(type, feedId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<TNPFeed>>() {
                    @Override
                    public void call(List<TNPFeed> list) {
                        show(type, list);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        show(type, new ArrayList<TNPFeed>());
                    }
                }));
        // The recent list never starts the service update here. A rejected update is ignored and
        // mSynced stays true, so the update is not tried again for this presenter.
        if (!mSynced && type != 11) {
            mSynced = true;
            new ContactProvider().updateAllContactFeed(new VPromise("updateAllContactFeed", new Resolve<Object>() {
                @Override
                public void call(Object o) {
                    // The update may finish after the screen is gone; without a view the reload is
                    // skipped.
                    if (mView != null) {
                        loadData(type, feedId);
                    }
                }
            }, new Reject() {
                @Override
                public void call(Exception e) {
                }
            }));
        }
    }

    /**
     * The loading dialog is closed on an empty list as well. mAllList is replaced even when the
     * list is empty, so a later search finds nothing.
     */
    private void show(int type, List<TNPFeed> list) {
        if (mView == null) {
            return;
        }
        mView.closeLoadingDialog();
        mAllList = list;
        if (list.isEmpty()) {
            mView.showEmptyData(type, false);
        } else {
            mView.setListViewData(list);
        }
    }

    @Override
    public void openListSearchActivity(String groupId, int type) {
        Intent intent = new Intent();
        intent.setClassName(mView.getContext(), "com.syvero.contact.view.ContactListSearchActivity");
        intent.putExtra("feedId", groupId);
        intent.putExtra("source", type);
        mView.getContext().startActivity(intent);
    }

    @Override
    public void openManagerLabel(String groupId) {
        new MarkManageModuleRouter().openManagerLabel((Activity) mView.getContext(), groupId);
    }

    /**
     * Takes the contact off the recent list and shows the list again.
     */
    @Override
    public void DelRecentContact(TNPFeed recentContactFeed, int position, String myFeedId) {
        ContactFeed feed = (ContactFeed) recentContactFeed;
        // Clears only this row's access time, keyed by the feed's own card rather than myFeedId,
        // then reloads the whole list.
        new ContactFriendDBModel().update(feed.getMyFeedId(), feed.getFeedId(), "accessTime", 0L);
        loadData(mType, myFeedId);
    }

    @Override
    public void searchData(String keyWord) {
        // Searches the last shown list on the calling thread; before the first load finishes,
        // mAllList is empty and so is the result.
        mView.showSearchResultView(mSearchUtils.backSearchResult(keyWord, mAllList), keyWord);
    }

    /**
     * Reloads when a friend's remark or a card changed elsewhere.
     */
    @Override
    public void setRefreshFrameReceiver() {
        // Reloads with the presenter's own type and card whatever list the intent concerned; this
        // subscription ends with the others on destroy.
        mSubscriptions.add(RxBus.getInstance().toObservable(Intent.class)
                .filter(new Func1<Intent, Boolean>() {
                    @Override
                    public Boolean call(Intent intent) {
                        return intent != null && ("broadcast_fiend_remark_refresh".equals(intent.getAction())
                                || "broadcast_refresh".equals(intent.getAction()));
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Intent>() {
                    @Override
                    public void call(Intent intent) {
                        loadData(mType, mFeedId);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }));
    }

    /**
     * After the phone's contact editor saved the friend: gives the saved contact the friend's
     * photo.
     */
    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Continues only for the editor's confirmed result with a pending save; a cancelled editor
        // or another request code is ignored.
        if (requestCode != REQUEST_SAVE_PHONE || resultCode != Activity.RESULT_OK || mSaveFeed == null) {
            return;
        }
        // The photo write runs on io; only success shows a toast, and failures are just printed.
        mSubscriptions.add(new ContactBusinessUtil().savePhone(mPhotoByte, mSaveFeed.getFeedId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<AddressBookBean>() {
                    @Override
                    public void call(AddressBookBean bean) {
                        if (mView != null) {
                            mView.showToast(mView.getContext().getString(R.string.contact_save_phone_success));
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }));
    }

    @Override
    public void updateSelectedContact() {
        loadData(mType, mFeedId);
    }

    /**
     * Opened to pick a contact: gives it back; else opens the contact's card.
     */
    @Override
    public void setSelectedListItem(TNPFeed tnpFeed) {
        // getCallingActivity is non-null only when the screen was started for a result, for
        // example by openContactCatalog with a positive request code. In that case the row is
        // handed back instead of opening its card.
        Activity activity = (Activity) mView.getContext();
        if (activity.getCallingActivity() != null) {
            mView.closeActivity(tnpFeed);
            return;
        }
        // A contact row carries the card it belongs to; any other feed falls back to the
        // presenter's card.
        String myFeedId = tnpFeed instanceof ContactFeed ? ((ContactFeed) tnpFeed).getMyFeedId() : mFeedId;
        new FrameModuleRouter().openFrame(activity, myFeedId, tnpFeed.getFeedId(),
                activity.getString(mType == 11 ? R.string.contact_recent : R.string.contact_friend));
    }

    /**
     * @param position 0 save to the phone, 1 edit the relation
     */
    @Override
    public void setContactSavePhone(Object data, int position, View view) {
        TNPFeed feed = (TNPFeed) data;
        // The avatar is looked up in the row view, and a null view gives getImageByte a null
        // image.
        ImageView avatar = view == null ? null : (ImageView) view.findViewById(R.id.iv_item_view_feed_contact_avatar);
        if (position == 0) {
            mSaveFeed = feed;
            mSaveView = view;
            mPhotoByte = ContactToolUtil.getImageByte(avatar);
            BaseTitleActivity activity = (BaseTitleActivity) mView.getContext();
            // Without the permission only the request is made; savePhone must be called again
            // after the grant, and it reads the fields stored above.
            if (activity.hasPermission(Manifest.permission.WRITE_CONTACTS)) {
                savePhone();
            } else {
                activity.requestPermissions(Manifest.permission.WRITE_CONTACTS);
            }
        } else if (position == 1) {
            FrameOperateBean bean = new FrameOperateBean();
            bean.setAspect(2); // a friend or colleague row: the relation aspect, whose menu holds the edit items
            bean.setFeedId(feed.getFeedId());
            // Contact rows and staff card items each name their own card; anything else uses the
            // presenter's card.
            bean.setFromFeedId(feed instanceof ContactFeed ? ((ContactFeed) feed).getMyFeedId()
                    : feed instanceof TNPStaffCardItem ? ((TNPStaffCardItem) feed).getMyFeedId() : mFeedId);
            bean.setAvatarByte(ContactToolUtil.getImageByte(avatar));
            // Request code 1 differs from REQUEST_SAVE_PHONE, so handleActivityResult ignores what
            // this screen returns.
            new FrameModuleRouter().openFrameOperator((Activity) mView.getContext(), bean, 1);
        }
    }

    /**
     * "12位好友" under the friends, "3个服务" under the services.
     */
    @Override
    public String getFooterViewText(List<TNPFeed> list, int type) {
        // A null list counts as 0; the count fills the string's placeholder, so 12 friends give
        // the friend footer with 12.
        int count = list == null ? 0 : list.size();
        return mView.getContext().getString(type == 2 ? R.string.contact_footer_service : R.string.contact_footer_friend, count);
    }

    /**
     * Opens the phone's contact editor with the friend's name.
     */
    @Override
    public void savePhone() {
        // Does nothing unless setContactSavePhone stored a row first.
        if (mSaveFeed == null) {
            return;
        }
        AddressBookBean bean = new AddressBookBean();
        // A non-empty remark name is saved as the contact's name; an empty or missing remark falls
        // back to the card title.
        bean.setName(mSaveFeed instanceof ContactFeed && !TextUtils.isEmpty(((ContactFeed) mSaveFeed).getRemarkName())
                ? ((ContactFeed) mSaveFeed).getRemarkName() : mSaveFeed.getTitle());
        new AddressBookModuleRouter().saveAddressBook((Activity) mView.getContext(), mSaveView, bean);
    }

    @Override
    public void openAddContactActivity() {
        new RelationshipModuleRouter().openFriendAddPage((Activity) mView.getContext());
    }

    @Override
    public void onDestroyPresenter() {
        // After unsubscribe, the composite unsubscribes anything added later, so a late loadData
        // never reaches the view.
        mSubscriptions.unsubscribe();
        mView = null;
    }
}
