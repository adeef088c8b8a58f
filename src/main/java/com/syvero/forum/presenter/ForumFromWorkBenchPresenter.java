/*
 * Drives the workbench list of the user's forums for one card: it loads the list through
 * ForumOperation, caches it, and shows it filtered by the search keyword the view currently holds.
 * The list reloads in three cases: when loadGroupData is called, when an RxBus Intent with the
 * REFRESH_GROUP_FRAME_DATE action arrives after setRegisterReceiver, and when the forum home or
 * create screen returns RESULT_OK. Create, open and search screens are reached through
 * OpenForumAssist, ForumFeedProvider and SearchModelsRouter. onDestroyPresenter must come last: it
 * drops the bus subscription and the view, after which the callbacks return early.
 */
package com.syvero.forum.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.syvero.forum.adapter.MyForumAdapter;
import com.syvero.forum.bean.MyForumBean;
import com.syvero.forum.configs.ForumConfigs;
import com.syvero.forum.contract.ForumFromWorkBenchContract;
import com.syvero.forum.mutual.ForumOperation;
import com.syvero.forum.mutual.OpenForumAssist;
import com.syvero.forum.provider.ForumFeedProvider;
import com.syvero.forum.router.SearchModelsRouter;
import com.syvero.toon.bean.CheckHasKeyBean;
import com.syvero.toon.common.base.RxBus;
import com.syvero.toon.common.toontnp.common.ModelListener;
import com.syvero.toon.common.utils.SearchResultUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * The user's forums opened from the workbench: the list with its search, creating (at once when
 * the workbench asked for it) and joining forums.
 */
public class ForumFromWorkBenchPresenter implements ForumFromWorkBenchContract.Presenter {

    /**
     * Source tag handed to every create and open call below.
     */
    private static final String SOURCE = "工作台-小组";

    private ForumFromWorkBenchContract.View mView;
    /**
     * The card whose forums are listed; replaced by each loadGroupData call and reused by
     * refreshes, create and search.
     */
    private String mCurrentFeedId;
    /**
     * One-shot flag: when true, the first loadGroupData opens the create screen, and it is cleared
     * there so later reloads never reopen it.
     */
    private boolean isCreateGroup;
    /**
     * Last unfiltered list from the server; null until the first successful load. onSearchText
     * filters this copy instead of fetching again.
     */
    private List<MyForumBean> mForumList;
    /**
     * A non-null value means the bus is already subscribed, which keeps setRegisterReceiver from
     * registering twice.
     */
    private Subscription mSubscription;

    public ForumFromWorkBenchPresenter(ForumFromWorkBenchContract.View view, String feedId, boolean isCreateGroup) {
        mView = view;
        mCurrentFeedId = feedId;
        this.isCreateGroup = isCreateGroup;
    }

    @Override
    public void loadGroupData(String feedId) {
        mCurrentFeedId = feedId;
        if (isCreateGroup) {
            // asked for once, on the first load
            isCreateGroup = false;
            // The create screen is started before the list request is sent, so the list still
            // loads behind it.
            createGroup();
        }
        ForumOperation.getInstance().getMyForumList(mCurrentFeedId, new ModelListener<List<MyForumBean>>() {
            @Override
            public void onSuccess(List<MyForumBean> forumList) {
                if (mView == null) {
                    return;
                }
                mForumList = forumList;
                // Reapplies whatever keyword the search box holds, so a reload during a search
                // keeps showing only the matches.
                onSearchText(mView.getSearchKeyword());
                mView.dismissLoadingDialog();
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                if (mView != null) {
                    // A failed load shows the empty state but leaves mForumList as it was, so a
                    // later search still filters the previous list.
                    mView.showEmptyData();
                    mView.dismissLoadingDialog();
                }
            }
        });
    }

    @Override
    public void onSearchText(String keyword) {
        if (mView == null) {
            return;
        }
        // With no keyword the whole cached list is shown, or the empty state when there is none. A
        // keyword with no matches uses showSearchEmpty instead.
        if (TextUtils.isEmpty(keyword)) {
            if (mForumList == null || mForumList.isEmpty()) {
                mView.showEmptyData();
            } else {
                mView.showForumListView(mForumList, keyword);
            }
            return;
        }
        List<MyForumBean> found = new ArrayList<>();
        if (mForumList != null) {
            for (MyForumBean bean : mForumList) {
                // Each forum name is checked with SearchResultUtil.checkHasKey. Letter matches are
                // inserted at index 0 and other matches are appended. Example: matches A (plain),
                // B (letter) and C (letter), in that order, end up as C, B, A, since each letter
                // match lands in front of the previous one.
                CheckHasKeyBean key = SearchResultUtil.checkHasKey(bean.getGroupName(), keyword);
                if (key != null && key.isHadKey()) {
                    if (key.isLetter()) {
                        found.add(0, bean);
                    } else {
                        found.add(bean);
                    }
                }
            }
        }
        if (found.isEmpty()) {
            mView.showSearchEmpty();
        } else {
            mView.showForumListView(found, keyword);
        }
    }

    @Override
    public void setRegisterReceiver() {
        if (mView == null || mSubscription != null) {
            return;
        }
        // Only Intents carrying the refresh action pass the filter. The reload runs on the main
        // thread because it touches the view, and it reuses the stored card id without reading the
        // Intent's extras.
        mSubscription = RxBus.getInstance().toObservable(Intent.class)
                .filter(new Func1<Intent, Boolean>() {
                    @Override
                    public Boolean call(Intent intent) {
                        return intent != null && TextUtils.equals(intent.getAction(), ForumConfigs.REFRESH_GROUP_FRAME_DATE);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Intent>() {
                    @Override
                    public void call(Intent intent) {
                        if (mView != null) {
                            loadGroupData(mCurrentFeedId);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                });
    }

    @Override
    public void createGroup() {
        // The create screen opens with an empty forum name; its answer returns to onActivityResult
        // under requestCodeCreateForum.
        new OpenForumAssist().openCreateForumActivity((Activity) mView.getContext(), mCurrentFeedId, "", SOURCE,
                ForumConfigs.requestCodeCreateForum);
    }

    @Override
    public void openListViewItem(MyForumAdapter adapter, int position) {
        // position indexes the adapter's current list, which may be a filtered search result, so
        // the forum is taken from the adapter and not from mForumList.
        MyForumBean forum = adapter.getList().get(position);
        new ForumFeedProvider().toForumMainActivity_1((Activity) mView.getContext(), forum.getCardFeedId(),
                forum.getGroupFeedId(), SOURCE, ForumConfigs.requestCodeForumMain);
    }

    @Override
    public void openForumRelationActivity() {
        // joining: find forums in the forums' search (this list is the relation page itself)
        new SearchModelsRouter().openBbsGreatSearchActivity((Activity) mView.getContext(), mCurrentFeedId);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // A cancelled or failed result changes nothing; only RESULT_OK leads to a reload.
        if (mView == null || resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == ForumConfigs.requestCodeForumMain) {
            // The loading dialog shown here is dismissed by the load's success or failure
            // callback.
            mView.showLoadingDialog(true);
            loadGroupData(mCurrentFeedId);
        } else if (requestCode == ForumConfigs.requestCodeCreateForum && intent != null) {
            // After a create, the new forum's home opens with the ids the create screen returned,
            // under requestCodeForumMain, so coming back from it reloads again. The list is also
            // reloaded now so that it includes the new forum.
            new OpenForumAssist().showCreateForumSuccessView((Activity) mView.getContext(), intent.getStringExtra("forumId"),
                    intent.getStringExtra("feedId"), SOURCE, ForumConfigs.requestCodeForumMain);
            loadGroupData(mCurrentFeedId);
        }
    }

    @Override
    public void onBackPressed() {
        if (mView != null) {
            ((Activity) mView.getContext()).finish();
        }
    }

    @Override
    public void onDestroyPresenter() {
        // Unsubscribing and clearing mSubscription lets setRegisterReceiver subscribe again later.
        // Nulling mView makes pending list callbacks return without touching the screen.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
        mView = null;
    }
}
