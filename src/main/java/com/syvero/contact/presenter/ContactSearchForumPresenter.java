/*
 * Presenter for choosing a forum group by search. The first load fetches the card's forums through
 * the forum router and caches them. Later loads filter that cache by the stored search key.
 * Choosing a result wraps it in a TNPFeed, returns it to the calling activity as RESULT_OK and
 * finishes that activity.
 */
package com.syvero.contact.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.syvero.contact.bean.MyForumBean;
import com.syvero.contact.contract.ContactSearchForumContract;
import com.syvero.contact.router.ForumModuleRouter;
import com.syvero.toon.configs.CommonConfig;
import com.syvero.toon.router.provider.feed.TNPFeed;
import com.solbeto.router.Reject;
import com.solbeto.router.Resolve;

import java.util.ArrayList;
import java.util.List;

import rx.subscriptions.CompositeSubscription;

public class ContactSearchForumPresenter implements ContactSearchForumContract.Presenter {
    private ContactSearchForumContract.View mView;
    private CompositeSubscription mSubscription;
    private Context mContext;
    /**
     * Cache of the card's forums; the router result replaces it, and onDestroyPresenter clears it
     * and sets it to null.
     */
    List<MyForumBean> mSearchDataList = new ArrayList<>();
    private String mCurrentFeedId;
    private int mType;
    private String mSearchKey;

    private static final int FAST_CLICK_DELAY_TIME = 500;  // 快速点击间隔
    /**
     * Static, so the double-tap guard is shared by every instance of this presenter in the
     * process.
     */
    private static long mLastClickTime;  // 上次点击时间

    public ContactSearchForumPresenter(ContactSearchForumContract.View view) {
        this.mView = view;
        mSubscription = new CompositeSubscription();
        mContext = mView.getContext();
    }

    /**
     * 加载数据
     */
    @Override
    public void loadData(int type,String mFeedId, String mSearchKey, boolean isFirstLoad) {
        this.mCurrentFeedId = mFeedId;
        this.mType = type;
        this.mSearchKey = mSearchKey;
        // Only the first load queries the router; later loads filter the cached list.
        if (!isFirstLoad) {
            loadSearchData(this.mSearchKey, this.mCurrentFeedId, mSearchDataList);
        } else {
            loadSendForumData();
        }
    }

    private void loadSendForumData() {
        // Errors from the router are ignored, so the cache and the view stay as they were.
        new ForumModuleRouter().getForumInfo(mCurrentFeedId).call(new Resolve<List<MyForumBean>>() {
            @Override
            public void call(List<MyForumBean> mDataList) {
                if (mView != null) {
                    mSearchDataList = mDataList;
                    if (!TextUtils.isEmpty(mSearchKey)) {
                        loadSearchData(mSearchKey, mCurrentFeedId, mDataList);
                    }
                }
            }
        }, new Reject() {
            @Override
            public void call(Exception e) {
            }
        });
    }

    /**
     * 根据关键字进行搜索
     *
     * @param filter
     */
    @Override
    public void loadSearchData(String filter, String feedId, List<MyForumBean> mDataList) {
        // Filtering uses the mSearchKey field set by loadData, not the filter argument. An empty
        // key leaves the view untouched.
        if (!TextUtils.isEmpty(mSearchKey)) {
            if (mDataList==null||mDataList.size()==0) {
                mView.showSearchListViewData(null,null);
                return;
            }
            /**
             * 筛选群组名称包含关键字的数据
             */
            List<MyForumBean> mSearchList = new ArrayList<>();
            for (MyForumBean mFeed : mDataList) {
                // Matching is a case-sensitive substring test: the key "Run" matches "Running
                // club" but not "running".
                if (mFeed != null && mFeed.getGroupName().contains(mSearchKey)) {
                    mSearchList.add(mFeed);
                }
            }
            mView.showSearchListViewData(mSearchList, mSearchKey);
        }
    }

    @Override
    public void openFeed(MyForumBean data) {
        if(isFastDouble()){
            return;
        }
        if (data == null) {
            return;
        }
        TNPFeed feedBean = new TNPFeed();
        feedBean.setFeedId(data.getGroupFeedId());
        feedBean.setTitle(data.getGroupName());
        feedBean.setAvatarId(data.getGroupLogo());
        feedBean.setSubtitle(data.getSubtitle());
        Intent intent=new Intent();
        intent.putExtra(CommonConfig.CONTACT_FEED,feedBean);
        ((Activity) mView.getContext()).setResult(Activity.RESULT_OK,intent);
        ((Activity) mView.getContext()).finish();
    }

    private boolean isFastDouble() {
        long time = System.currentTimeMillis();
        long timeD = time - mLastClickTime;
        // Example: taps at 1000 ms and then 1300 ms give a 300 ms gap, so the second tap is
        // ignored and mLastClickTime stays 1000. A tap at 1600 ms then passes. A zero or negative
        // gap also passes.
        if (0 < timeD && timeD < FAST_CLICK_DELAY_TIME) {   // 快速点击
            return true;
        }
        mLastClickTime = time;
        return false;
    }

    /**
     * 释放资源
     */
    @Override
    public void onDestroyPresenter() {
        if (mSubscription != null) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
        if (mSearchDataList != null) {
            mSearchDataList.clear();
            mSearchDataList = null;
        }
    }
}
