/*
 * Presenter for the contact list opened from the workbench. It loads the contacts of one card feed
 * from the local friend database, searches that feed's friends by keyword, and opens a frame for a
 * tapped list or search item. Database reads run on the io scheduler and results reach the view on
 * the main thread, where each callback first checks that onDestroyPresenter has not cleared mView.
 * A RxBus listener for "broadcast_fiend_remark_refresh" only raises a static update flag on
 * ContactListFromWorkBenchActivity.
 */
package com.syvero.contact.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.syvero.contact.R;
import com.syvero.contact.adapter.ContactFriendAdapter;
import com.syvero.contact.contract.ContactListFromWorkBenchContract;
import com.syvero.contact.contract.IContactFriendDBModel;
import com.syvero.contact.model.ContactFriendDBModel;
import com.syvero.contact.router.AddressBookModuleRouter;
import com.syvero.contact.router.FrameModuleRouter;
import com.syvero.contact.util.ContactToolUtil;
import com.syvero.contact.view.ContactListFromWorkBenchActivity;
import com.syvero.toon.common.base.RxBus;
import com.syvero.toon.common.utils.SearchResultUtil;
import com.syvero.toon.router.provider.contact.ContactFeed;
import com.syvero.toon.router.provider.feed.TNPFeed;
import com.syvero.toon.router.provider.feed.TNPStaffCardItem;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 从工作台进入的联系人列表业务逻辑
 */
public class ContactListFromWorkBenchPresenter implements ContactListFromWorkBenchContract.Presenter {

    /**
     * Set only in the constructor. Search and the plain-TNPFeed click branches use it, while
     * loadData uses its own feedId argument.
     */
    private String mCurrentFeedId = "-1";

    private ContactListFromWorkBenchContract.View mView;

    private CompositeSubscription mSubscriptions;

    private Context mContext;

    /**
     * Created in the constructor and set to null in onDestroyPresenter.
     */
    private IContactFriendDBModel contactFriendDBModel;

    public ContactListFromWorkBenchPresenter(ContactListFromWorkBenchContract.View view, String feedId) {
        mView = view;
        mContext = mView.getContext();
        mCurrentFeedId = feedId;
        mSubscriptions = new CompositeSubscription();
        contactFriendDBModel = new ContactFriendDBModel();
    }

    @Override
    public void loadData(String feedId) {
        // The loading dialog is shown before the query. Both the success and the error path
        // dismiss it, but only if the view still exists.
        mView.showLoadingDialog(true);
        Observable.create(new Observable.OnSubscribe<List<ContactFeed>>() {
            @Override
            public void call(Subscriber<? super List<ContactFeed>> subscriber) {
                // Reads the contacts of the given card feed, passing the fixed values "0" and "2"
                // to the model. The list is converted by ContactToolUtil.formatTNPFeed before
                // display.
                List<ContactFeed> feedList = contactFriendDBModel.getContactsByCardFeedId(feedId,
                        "0", "2");
                subscriber.onNext(feedList);
                subscriber.unsubscribe();
            }
        }).subscribeOn(Schedulers.io()) //数据库操作，生产线程
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<ContactFeed>>() {
                    @Override
                    public void call(List<ContactFeed> tnpFeeds) {
                        if (mView == null)
                            return;
                        mView.dismissLoadingDialog();
                        mView.showDataView(ContactToolUtil.formatTNPFeed(tnpFeeds));
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // An error only closes the dialog and leaves the current list as it is.
                        if (mView != null) {
                            mView.dismissLoadingDialog();
                        }
                    }
                });
    }

    @Override
    public void setAddTextChangedListener(String searchKey, String feedId) {
        // An empty key hides the search empty view and reloads the full list for feedId. Any other
        // key runs a database search.
        if (TextUtils.isEmpty(searchKey)) {
            mView.showSearchEmptyView(false);
            loadData(feedId);
        } else {
            //数据库搜索
            searchData(searchKey);
        }
    }

    /**
     * 搜索当前所选择的数据的搜索结果
     */
    private void searchData(final String key) {
        Observable.create(new Observable.OnSubscribe<List<ContactFeed>>() {
            @Override
            public void call(Subscriber<? super List<ContactFeed>> subscriber) {
                // Runs loadSearchData on the io scheduler. A null or empty result shows the search
                // empty view.
                subscriber.onNext(loadSearchData(key));
            }
        }).subscribeOn(Schedulers.io()) //数据库操作，生产线程
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<ContactFeed>>() {
                    @Override
                    public void call(List<ContactFeed> tnpFeeds) {
                        if (mView == null)
                            return;
                        if (tnpFeeds == null || tnpFeeds.size() == 0) {
                            //没有数据
                            mView.showSearchEmptyView(true);
                        } else {
                            //展示值
                            mView.showSearchListViewData(tnpFeeds, key);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A failed search leaves the current search view as it is.
                    }
                });
    }

    /**
     * 搜索列表信息
     */
    public List<ContactFeed> loadSearchData(String mSearchKey) {
        // Reads all friends of mCurrentFeedId, passing an empty string as the second argument,
        // then lets SearchResultUtil.backSearchResult match the key. An empty or null database
        // result gives null, which searchData shows as empty.
        List<ContactFeed> objectList = null;
        List<TNPFeed> mDataList = contactFriendDBModel.getFriendsByFeedId(mCurrentFeedId, "");
        if (mDataList == null || mDataList.size() == 0) {
            //暂无数据
        } else {
            //对数据库的搜索结果做搜索处理，返回最终搜索结果列表
            objectList = SearchResultUtil.backSearchResult(mSearchKey, mDataList);
        }
        return objectList;
    }


    @Override
    public void setOnItemClick(ContactFriendAdapter adapter, int position) {
        // The item is taken by position from the adapter's own list.
        TNPFeed item = adapter.getList().get(position);
        // ContactFeed and TNPStaffCardItem carry their own my-feed id, passed as the first
        // openFrame argument, and are tested before the TNPFeed branch. That last branch uses
        // mCurrentFeedId instead.
        if (item instanceof ContactFeed) {
            ContactFeed feed = (ContactFeed) item;
            new FrameModuleRouter().openFrame((Activity) mContext, feed.getMyFeedId(), feed.getFeedId(), mContext
                    .getString(R.string.main_app_contacts));

        } else if (item instanceof TNPStaffCardItem) {
            TNPStaffCardItem feed = (TNPStaffCardItem) item;
            new FrameModuleRouter().openFrame((Activity) mContext, ((TNPStaffCardItem) item).getMyFeedId(), feed.getFeedId(), mContext
                    .getString(R.string.main_app_contacts));
        } else if (item instanceof TNPFeed) {
            TNPFeed feed = item;
            new FrameModuleRouter().openFrame((Activity) mContext, mCurrentFeedId, feed.getFeedId(), mContext
                    .getString(R.string.main_app_contacts));
        }

    }

    @Override
    public void setSearchOnItemClick(Object object) {
        // Same routing as setOnItemClick, for a search result. An object of none of these types is
        // ignored.
        if (object instanceof ContactFeed) {
            ContactFeed feed = (ContactFeed) object;
            new FrameModuleRouter().openFrame((Activity) mContext, feed.getMyFeedId(), feed.getFeedId(), mContext
                    .getString(R.string.main_app_contacts));
        } else if (object instanceof TNPStaffCardItem) {
            TNPStaffCardItem feed = (TNPStaffCardItem) object;
            new FrameModuleRouter().openFrame((Activity) mContext, ((TNPStaffCardItem) object).getMyFeedId(), feed.getFeedId(), mContext
                    .getString(R.string.main_app_contacts));
        } else if (object instanceof TNPFeed) {
            TNPFeed feed = (TNPFeed) object;
            new FrameModuleRouter().openFrame((Activity) mContext, mCurrentFeedId, feed.getFeedId(), mContext
                    .getString(R.string.main_app_contacts));
        }
    }

    /**
     * 监听联系人刷新广播
     */
    @Override
    public void setRefreshFrameReceiver() {
        Subscription mSubscription = RxBus.getInstance().toObservable(Intent.class)
                .filter(new Func1<Intent, Boolean>() {
                    @Override
                    public Boolean call(Intent intent) {
                        if (intent == null)
                            return false;
                        // Only this action passes the filter, and null intents are dropped.
                        if (TextUtils.equals(intent.getAction(), "broadcast_fiend_remark_refresh"))
                            return true;
                        else
                            return false;
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Intent>() {
                    @Override
                    public void call(Intent intent) {
                        // Nothing is reloaded here; only the static flag is set, on the main
                        // thread.
                        ContactListFromWorkBenchActivity.isUpdate = true;
                    }
                });
        mSubscriptions.add(mSubscription);
    }

    @Override
    public void openAddContactActivity() {
        // Opens the address book list with the R.string.setting title and the fixed arguments 0, 1
        // and 9.
        new AddressBookModuleRouter().openAddressBookList((Activity) mContext, mContext.getString(R.string.setting), 0, 1, 9);
    }

    @Override
    public void onDestroyPresenter() {
        // Unsubscribing cancels the bus listener. mView and the database model are then cleared,
        // so late callbacks that test mView return early.
        if (mSubscriptions != null) {
            mSubscriptions.unsubscribe();
            mSubscriptions = null;
        }
        mView = null;
        contactFriendDBModel = null;
    }

}
