/*
 * Declares the base feed list contract that ForumMainContract extends. The Model returns
 * ContentGroupInfo synchronously and content list pages as an rx Observable. The Presenter drives
 * pull-down and pull-up loading and supplies the item click listener. The View receives list
 * updates for replacement, additions, deletions, elite changes and like or comment counts, and
 * exposes its Activity and RecyclerView.
 */
package com.syvero.forum.contract;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.syvero.forum.bean.ContentGroupInfo;
import com.syvero.forum.bean.GroupContentListInput;
import com.syvero.forum.bean.GroupContentListOutput;
import com.syvero.forum.bean.TrendsHomePageListItem;
import com.syvero.forum.content.bean.TopicTypeListBean;
import com.syvero.forum.listener.OnTrendsItemClickListener;
import com.syvero.toon.common.base.IBaseExtraView;
import com.syvero.toon.common.base.IBasePresenter;

import java.util.List;

import rx.Observable;

public interface GroupContract {

    interface View extends IBaseExtraView<Presenter> {

        /**
         * updateList is overloaded: a boolean second argument selects this version and an int
         * selects the other, so callers pick one by argument type.
         */
        void updateList(List<TrendsHomePageListItem> list, boolean isManual);

        void loadStart();

        void loadEnd();

        void updateList(List<TrendsHomePageListItem> list, int type);

        void setAdapterVisitFeedId();

        void addGroupData(String viewerFeedId);

        void getGroupTypeData(List<TopicTypeListBean> topicList);

        void updateListAdded(List<TrendsHomePageListItem> trendsHomePageListItem, int commendRequestCode);

        void updateLikeComment(List<TrendsHomePageListItem> list);

        void complete(boolean isLoadEnd);

        void onRefreshHeaderTopData();

        void updateDelete(List<TrendsHomePageListItem> trendsHomePageListItem, int commendRequestCode);

        /**
         * Carries the elite post id with the list and request code, so the view can tell which
         * entry changed.
         */
        void updateElite(String elitePostId,List<TrendsHomePageListItem> trendsHomePageListItem, int requestCode);

        void setRightBtnShowState(boolean isShow);

        Activity getCurrentActivity();

        RecyclerView getRecyclerview();

        /**
         * Lets the presenter check the scroll position before acting, for instance before moving
         * the list.
         */
        boolean isScrollTop();
    }

    interface Model {

        /**
         * Returns directly, unlike getGroupContentList, which delivers its page asynchronously.
         */
        ContentGroupInfo getGroupInfo();


        /**
         * 获取群列表数据
         *
         * @param groupContentListInput
         * @return
         */
        Observable<GroupContentListOutput> getGroupContentList(GroupContentListInput groupContentListInput);

    }

    interface Presenter extends IBasePresenter {

        void createContent();


        OnTrendsItemClickListener getListener();

        void pullDownList();

        void getPullUpList();

        String getFeedId();
        String getForumId();

        void onActivityResult(int requestCode, int resultCode, Intent data);
    }
}
