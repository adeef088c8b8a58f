/*
 * Presents a contact screen's list of forum groups. It loads the groups for a feed id, filters
 * them by the view's search keyword, and opens the item, relation and create screens.
 * loadGroupData stores the result in mForumList and passes it to onSearchText, which picks the
 * empty, full-list, filtered or no-match view. setRegisterReceiver listens on RxBus for refresh
 * intents and reloads after a one-second delay; onActivityResult reloads or shows a success screen
 * depending on the request code. onDestroyPresenter ends the RxBus subscription and nulls the view
 * and context, which the load and refresh callbacks check before using the view.
 */
package com.syvero.forum.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.syvero.forum.adapter.MyForumAdapter;
import com.syvero.forum.bean.MyForumBean;
import com.syvero.forum.contract.ContactForumContract;
import com.syvero.forum.mutual.ForumOperation;
import com.syvero.forum.mutual.OpenForumAssist;
import com.syvero.forum.provider.ForumFeedProvider;
import com.syvero.toon.bean.CheckHasKeyBean;
import com.syvero.toon.common.base.RxBus;
import com.syvero.toon.common.toontnp.common.ModelListener;
import com.syvero.toon.common.utils.SearchResultUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class ContactForumPresenter implements ContactForumContract.Presenter {

    private ContactForumContract.View mView;
    private String mCurrentFeedId = "-1";
    /**
     * The last loaded list and the source for every search filter; it is null before the first
     * load or when the load returned null.
     */
    private List<MyForumBean> mForumList;
    private Context mContext;

    private CompositeSubscription mSubscriptions;

    public ContactForumPresenter(ContactForumContract.View view, String feedId) {
        mView = view;
        // This context is cast to Activity when opening screens, so the view must be backed by an
        // Activity.
        mContext = mView.getContext();
        this.mCurrentFeedId = feedId;
        mSubscriptions = new CompositeSubscription();
    }

    @Override
    public void loadGroupData(String feedId) {
        // 获取myforumbeanlist
        mCurrentFeedId = feedId;
        // The result arrives asynchronously, so each callback checks mView in case the presenter
        // was destroyed while the request was running.
        ForumOperation.getInstance().getMyForumList(mCurrentFeedId,  new ModelListener<List<MyForumBean>>() {
            @Override
            public void onSuccess(List<MyForumBean> forumList) {
                if (mView != null) {
                    // An empty or null result also replaces mForumList, so a later search does
                    // not filter the old data.
                    if (forumList == null || forumList.size() == 0) {
                        mForumList = forumList;
                        mView.showEmptyData();
                    } else {
                        mForumList = forumList;
                        // Reapplies the view's current keyword, so a reload keeps the user's
                        // filter in place.
                        onSearchText(mView.getSearchKeyword());
                    }
                    mView.dismissLoadingDialog();
                }
            }

            @Override
            public void onFail(int errorCode, String errorStr) {
                // On failure mForumList keeps its previous contents, so a later search still
                // filters the earlier data.
                if (mView != null) {
                    mView.showEmptyData();
                    mView.dismissLoadingDialog();
                }
            }
        });

    }

    @Override
    public void onSearchText(String keyword) {
        // Covers both a null and an empty keyword; either one shows the whole list.
        if (TextUtils.isEmpty(keyword)) {
            if (mForumList == null || mForumList.size() == 0) {
                mView.showEmptyData();
            } else {
                // 没有搜索内容，显示全部群列表
                mView.showForumListView(mForumList, keyword);
            }
        } else {
            List<MyForumBean> forumList = new ArrayList<>();
            CheckHasKeyBean checkHasKeyBean;
            if (mForumList != null) {
                for (MyForumBean bean : mForumList) {
                    //查询包含搜索字符传的条目
                    checkHasKeyBean = SearchResultUtil.checkHasKey(bean.getGroupName(), keyword);
                    if (checkHasKeyBean != null && checkHasKeyBean.isHadKey()) {
                        // Letter matches are each inserted at the front, so among them the later
                        // ones come first. For example, with groups A, B and C, where A and C
                        // match by letter and B matches otherwise, the result is C, A, B.
                        if (checkHasKeyBean.isLetter()) {
                            forumList.add(0, bean);
                        } else {
                            forumList.add(bean);
                        }
                    }
                }
            }
            // This also happens when mForumList is null, which shows the search-empty view rather
            // than the empty-data view.
            if (forumList.size() == 0) {
                // 无匹配内容，显示搜索无结果界面
                mView.showSearchEmpty();
            } else {
                mView.showForumListView(forumList, keyword);
            }
        }
    }

    @Override
    public void openListViewItem(MyForumAdapter mAdapter, int position) {
        // The position indexes the adapter's current list, which may be a filtered list rather
        // than mForumList.
        MyForumBean feed = (MyForumBean) mAdapter.getList()
                .get(position);
        // Request code 117 returns to onActivityResult, where a successful result reloads the
        // list.
        new ForumFeedProvider().toForumMainActivity_1((Activity) mContext,feed.getCardFeedId(),feed.getGroupFeedId() ,"通讯录-小组",117);
    }

    @Override
    public void openForumRelationActivity() {
        new ForumFeedProvider().toForumRelationActivity((Activity) mView.getContext(),mCurrentFeedId, "",0);
    }

    @Override
    public void createGroup() {
        // Request code 116 returns to onActivityResult, which opens the success screen; that
        // screen in turn uses 117, so it also leads to a reload.
        new OpenForumAssist().openCreateForumActivity((Activity) mContext,mCurrentFeedId,"","通讯录-小组",116);
    }

    @Override
    public void setRegisterReceiver(){
        if(mView==null)return;
        Subscription mSubscription = RxBus.getInstance()
                .toObservable(Intent.class)
                .filter(new Func1<Intent, Boolean>() {
                    @Override
                    public Boolean call(Intent intent) {
                        if (intent == null) {
                            return false;
                        }
                        // A broadcast_refresh intent passes only when it has extras and either
                        // isDel is true or resultType is "1"; refresh_group_frame_date passes with
                        // no further checks.
                        if (TextUtils.equals(intent.getAction(), "broadcast_refresh")) {
                            String type = intent.getStringExtra("resultType");
                            Bundle bundle = intent.getExtras();
                            if (bundle != null) {
                                boolean isDel = bundle.getBoolean("isDel", false);
                                if (isDel || "1".equals(type)) {
                                    return true;
                                }
                            }
                        }
                        if (TextUtils.equals(intent.getAction(), "refresh_group_frame_date")) {
                            return true;
                        }
                        return false;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Intent>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Intent intent) {
                        if (mView != null) {
                            RefreshFrameReceiver(intent);
                        }
                    }
                });
        // Kept so that onDestroyPresenter can cancel it; each call to this method adds another
        // listener.
        mSubscriptions.add(mSubscription);
    }

    private void RefreshFrameReceiver(Intent intent) {
        // Waits one second on the io scheduler and then reloads on the main thread; onNext checks
        // mView again because the view may be destroyed during the delay.
        Observable.timer(1, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Long>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(Long aLong) {
                if (mView != null) {
                    loadGroupData(mCurrentFeedId);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results and any other request codes are ignored.
        if (mView != null && resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 117:
                    // The dialog is closed by whichever loadGroupData callback runs.
                    mView.showLoadingDialog(true);
                    loadGroupData(mCurrentFeedId);
                    break;
                case 116:
                    if (data != null) {
                        new OpenForumAssist().showCreateForumSuccessView((Activity) mView.getContext(), data.getStringExtra("forumId"),
                                data.getStringExtra("feedId"), "通讯录-小组", 117);
                    }
                    break;
            }
        }
    }

    @Override
    public void onDestroyPresenter() {
        if (mSubscriptions != null) {
            // Stops the RxBus listener; the field is then nulled so this block runs only once.
            mSubscriptions.unsubscribe();
            mSubscriptions = null;
        }
        mContext = null;
        mView = null;
    }
}
