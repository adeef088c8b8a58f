/*
 * Defines the presenter, view and model roles of the screen that lists one group classification's
 * topics. The presenter pages with getPullUpList and pullDownList, gets data from the model as Rx
 * Observables, and pushes results into the view through the updateList variants. The model also
 * looks up the current user's card and permission in the forum. GroupTopicTypeModel is the model
 * implementation shown.
 */
package com.syvero.forum.content.contract;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.syvero.forum.bean.GetLikeCommentNumOutPut;
import com.syvero.forum.bean.GroupContentListOutput;
import com.syvero.forum.bean.PermissionBean;
import com.syvero.forum.bean.TrendsHomePageListItem;
import com.syvero.forum.content.bean.GroupContentTypeListInput;
import com.syvero.forum.listener.OnTrendsItemClickListener;
import com.syvero.toon.common.base.IBaseExtraView;
import com.syvero.toon.common.base.IBasePresenter;

import java.util.List;

import rx.Observable;

public interface GroupTopicTypeContentContract {

    interface Presenter extends IBasePresenter {
        //获取话题列表
        void getPullUpList();

        //获取话题列表
        void pullDownList();

        // 关联论坛
        void getRelationWithForum();

        void createContent();

        void onActivityResult(int requestCode, int resultCode, Intent data);

        String getForumId();

        String getFeedId();

        OnTrendsItemClickListener getListener();

        void setFeedId(String feedId);

        public void initData();

        @Override
        void onDestroyPresenter();

    }

    interface View extends IBaseExtraView<Presenter> {

        /**
         * There are three updateList overloads: one takes the whole list, one takes a list and a
         * changed position, and one takes a list and a clear flag.
         */
        void updateList(List<TrendsHomePageListItem> data);

        void updateList(List<TrendsHomePageListItem> data, int position);

        void updateList(List<TrendsHomePageListItem> data, boolean isClearTag);

        RecyclerView getRecyclerview();

        void setAdapterVisitFeedId();

        /**
         * 该方法不要在OnBindViewHolder，每次刷新的时候
         * 都会调用到此方法
         */
        Activity getCurrentActivity();

        void loadStart();

        void loadEnd();

        /**
         * The flag tells the view whether loading finishes with no more pages to fetch.
         */
        void complete(boolean willBeCompleteWitoutMore);

        /**
         * 更新点赞数和评论数
         */
        void updateLikeComment(List<TrendsHomePageListItem> data);

        void updateLikeCommentView(GetLikeCommentNumOutPut info, int position);


        /**
         * 更新精华状态
         */
        void updateElite(String feedId, List<TrendsHomePageListItem> data, int position);

        void updateDelete(List<TrendsHomePageListItem> data, int position);

        /**
         * Takes an int error code. ErrorCode holds this module's code constants.
         */
        void onGroupError(int errorCode);

        /**
         * Tells the view which card the user acts as and whether the user belongs to the group.
         */
        void setIsInGroupAndMyFeedId(String myFeedId, boolean isInGroup);

        void showLoadDialog();

        void dismissLoadDialog();
    }

    interface Model {

        /**
         * GroupTopicTypeModel implements this as a GET built from the bean. A failed or
         * non-success response arrives as an Observable error.
         */
        Observable<GroupContentListOutput> getGroupContentList(GroupContentTypeListInput input);

        /**
         * 获取当前用户在该圈子中的名片和权限
         */
        Observable<PermissionBean> getRelationWithForum(String forumFeedId);
    }
}
