/*
 * Declares the colleague circle's contract, a parallel of TrendsHomePageContract without a Model.
 * Most names carry the word Workmate, which keeps this View's methods from colliding with the home
 * page View's in a class that implements both. Its View is a plain interface rather than an
 * IBaseExtraView and adds getWorkmateContext and red point methods. Its Presenter adds updateFeed
 * and updateFeedInfo and keeps onDestroyPresenter, updateUnReadMessageView and getFeedIds under
 * the home page's names.
 */
package com.syvero.trends.contract;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.TextView;
import com.syvero.content.widget.appendix.CommentsBean;
import com.syvero.content.widget.commentinput.CommentInputViewForListView;
import com.syvero.toon.common.base.IBasePresenter;
import com.syvero.toon.router.provider.feed.TNPFeed;
import com.syvero.trends.bean.TrendsHomePageListItem;
import com.syvero.trends.bean.TrendsIMUnReadBean;
import com.syvero.trends.listener.OnTrendsItemClickListener;
import java.util.List;

/**
 * Contract of the colleague circle (同事圈) of the trends tab: the view is TrendsMainFragment, the presenter TrendsWorkmatePresenter.
 */
public interface TrendsWorkmateContract {

    /**
     * Extends nothing, so every method a view needs is listed here, including its Activity and
     * Context getters.
     */
    interface View {
        Activity getWorkmateCurrentActivity();
        void setWorkmateFeedId(String visitFeedId);
        /**
         * Takes the total message count to show; hideWorkmateRedPoint removes the red point.
         */
        void showWorkmateRedPoint(int allMsgNum);
        void hideWorkmateRedPoint();
        void updateWorkmateNickname();
        void copyWorkmatePopwindowShow(boolean isShow);
        void setWorkmateLoadMoreState(int hasMore, int dataSize);
        void setWorkmateRefreshEnable(boolean enable);
        CommentInputViewForListView getWorkmateCommentFrame();
        void showWorkmateCommentInputView(int index, TrendsHomePageListItem bean);
        void showWorkmateCommentInputView(int index, TextView comment, CommentsBean commentsBean);
        void disMissWorkmateCommentInputView();
        void clearWorkmateCommentData();
        void showWorkmateLoadDialog();
        void dismissWorkmateLoadDialog();
        void updateWorkmateList(List<TrendsHomePageListItem> result, boolean isDown);
        void updateWorkmateReplyStatus(List<TrendsHomePageListItem> result, int position);
        /**
         * Takes only the list, with no rssId, unlike the home page's updateLikeComment.
         */
        void updateWorkmateLikeComment(List<TrendsHomePageListItem> result);
        void initWorkmateLikeCommentViewList();
        /**
         * Fully qualified as android.view.View, matching the home page contract.
         */
        android.view.View getWorkmateListView();
        void updateWorkmateShowStatus(int imageCountStatus);
        void completeWorkmate(boolean isDown);
        void updateWorkmateList(List<TrendsHomePageListItem> result);
        void updateWorkmateMessage(List<TrendsHomePageListItem> result, int position);
        void notifyWorkmatePositionMoved(List<TrendsHomePageListItem> result, int position);
        void showWorkmateEmtpyView();
        void hideWorkmateEmptyView();
        Context getWorkmateContext();
        void showWorkmateHideRecommendView(int from);
    }

    /**
     * Its View type parameter is the nested plain interface above.
     */
    interface Presenter extends IBasePresenter<View> {
        void setWorkmateLinearLayoutManager(LinearLayoutManager linearManager);
        /**
         * updateFeed takes a whole TNPFeed and updateFeedInfo only a feed id, so the caller uses
         * whichever it holds.
         */
        void updateFeed(TNPFeed feed);
        void updateFeedInfo(String myFeedId);
        int getWorkmateAllMsgNum();
        void getWorkmateOfflineMessage();
        void commentWorkmateFrameSend(String comment, String imgUrl, TNPFeed tnpFeed, CommentsBean bean, TrendsHomePageListItem listItem);
        void commentWorkmateFrameDelMine(CommentsBean bean);
        void hideWorkmateRecommend();
        void hideWorkmateGroupRecommend();
        void initWorkmateRxbusAndCard();
        OnTrendsItemClickListener getWorkmateListener();
        void initWorkmateDataList();
        void pullWorkmateDownList();
        void getWorkmatePullUpList();
        void onWorkmatePreload();
        void toWorkmatePersonTrends();
        String getWorkmateVisitFeedId();
        boolean isWorkmateHasData();
        void clickWorkmateToGroup();
        void clickWorkmateToActivity();
        void clickWorkmateToSubscribe();
        void clickWorkmateToEditor();
        /**
         * onDestroyPresenter, updateUnReadMessageView and getFeedIds share names and signatures
         * with TrendsHomePageContract.Presenter, so one class implementing both presenters would
         * serve each with a single method.
         */
        void onDestroyPresenter();
        void updateWorkmateAllNickname(LinearLayoutManager linearManager);
        void onWorkmateActivityResult(int requestCode, int resultCode, Intent data);
        String queryWorkmateCollectionStatus(String workmateRssId);
        void updateUnReadMessageView(TrendsIMUnReadBean trendsIMUnReadBean);
        List<String> getFeedIds();
    }

}
