/*
 * Declares the trends stream's model-view-presenter contract. The Model fetches trend pages and
 * their like and comment counts, sends the hide and not-follow actions and keeps a local cache,
 * all as rx Observables. The Presenter holds the loading entry points (initDataList, pullDownList,
 * getPullUpList, onPreload) plus taps, comment sends and lifecycle calls. The View receives list
 * updates, loading and empty states, the header card and unread counts, and both sides pass lists
 * of TrendsHomePageListItem.
 */
package com.syvero.trends.contract;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.TextView;
import com.solbeto.router.Resolve;
import com.syvero.content.widget.appendix.CommentsBean;
import com.syvero.content.widget.commentinput.CommentInputViewForListView;
import com.syvero.toon.common.base.IBaseExtraView;
import com.syvero.toon.common.base.IBasePresenter;
import com.syvero.toon.router.provider.feed.TNPFeed;
import com.syvero.trends.bean.DeleteFeedNotALlowFollowInput;
import com.syvero.trends.bean.FeedNotFollowBean;
import com.syvero.trends.bean.HideCardRecommendInput;
import com.syvero.trends.bean.LikeCommentNumInput;
import com.syvero.trends.bean.PraiseBean;
import com.syvero.trends.bean.RecommendHideBean;
import com.syvero.trends.bean.ToonTrends;
import com.syvero.trends.bean.TrendsContentListBean;
import com.syvero.trends.bean.TrendsContentListInput;
import com.syvero.trends.bean.UpdateCardTrendsStatusBean;
import com.syvero.trends.bean.UpdateGroupNotRecommendStatusInput;
import com.syvero.trends.bean.TrendsHomePageListItem;
import com.syvero.trends.bean.TrendsIMUnReadBean;
import com.syvero.trends.listener.OnTrendsItemClickListener;
import java.util.List;

import rx.Observable;
import java.util.Map;

/**
 * Contract of the trends stream of the trends tab: the view is TrendsMainFragment, the presenter TrendsHomePagePresenter.
 */
public interface TrendsHomePageContract {

    /**
     * Many methods here have a twin in TrendsWorkmateContract.View with Workmate in the name, so a
     * change here usually touches both.
     */
    interface View extends IBaseExtraView<Presenter> {
        void setHeadInfo(TNPFeed feed);
        Activity getCurrentActivity();
        void setFeedId(String visitFeedId);
        void showActivityGroup();
        void hideTopView();
        void updateNickname();
        void onFeedChanged(TNPFeed feed);
        void updateSubscriptionStatus(String subscriptionStatus);
        void setLoadMoreState(int hasMore, int dataSize);
        void updateTopBtnsShowStatus(String status, boolean statusFromNet);
        void copyPopwindowShow(boolean isShow);
        void setRefreshEnable(boolean enable);
        CommentInputViewForListView getCommentFrame();
        void showCommentInputView(int index, TrendsHomePageListItem bean);
        /**
         * Two overloads open the comment input: one for a whole stream item, one anchored on a
         * comment TextView with its CommentsBean.
         */
        void showCommentInputView(int index, TextView commnetTv, CommentsBean commentsBean);
        void disMissCommentInputView();
        void clearCommentData();
        void showLoadDialog();
        void dismissLoadDialog();
        void updateList(List<TrendsHomePageListItem> result, boolean isDown);
        /**
         * These take the whole list and a position instead of one item, so the view reads the
         * changed row from the list it is given.
         */
        void updateReplyStatus(List<TrendsHomePageListItem> result, int position);
        /**
         * Takes an rssId besides the list, unlike the workmate counterpart, which takes only the
         * list.
         */
        void updateLikeComment(String rssId, List<TrendsHomePageListItem> result);
        void initLikeCommentViewList();
        /**
         * Fully qualified as android.view.View, since View names the nested interface.
         */
        android.view.View getListView();
        void updateShowStatus(int imageCountStatus);
        void complete(boolean isDown);
        void updateList(List<TrendsHomePageListItem> result);
        void updateMessage(List<TrendsHomePageListItem> result, int position);
        void notifyPositionMoved(List<TrendsHomePageListItem> result, int position);
        void showEmtpyView();
        void hideEmptyView();
        void showHideRecommendView(int from);
    }

    interface Presenter extends IBasePresenter<View> {
        /**
         * The presenter is handed the list's layout manager; updateAllNickname also takes one as
         * an argument.
         */
        void setLinearLayoutManager(LinearLayoutManager linearManager);
        int getAllMsgNum();
        void toSearchVoiceActivity();
        void getOfflineMessage();
        void commentFrameSend(String msg, String imgUrl, TNPFeed tnpFeed, CommentsBean bean, TrendsHomePageListItem listItem);
        void commentFrameDelMine(CommentsBean bean);
        void hideRecommend();
        void hideGroupRecommend();
        void toSearchActivity();
        void initRxbusAndCard();
        void initCardSelector();
        OnTrendsItemClickListener getListener();
        void initDataList();
        void pullDownList();
        void getPullUpList();
        void onPreload();
        void toPersonTrends();
        String getVisitFeedId();
        boolean isHasData();
        void clickToGroup();
        void clickToActivity();
        void clickToChangeCard(android.view.View view, String feedId, boolean isShowCorner, Resolve resolve);
        void clickSelectedCardItemBack(TNPFeed feed);
        void clickToSubscribe();
        void clickToEditor();
        void onDestroyPresenter();
        void updateAllNickname(LinearLayoutManager linearManager);
        void onActivityResult(int requestCode, int resultCode, Intent data);
        String queryCollectionStatus(String rssId);
        void updateUnReadMessageView(TrendsIMUnReadBean s);
        List<String> getFeedIds();
        /**
         * Returns counts in the same Map<String, Long> shape that refreshCardPanelUnReadCount
         * takes, so one result can be handed straight to the other.
         */
        Map<String, Long> getUnReadCountByFeedId();
        void refreshCardPanelUnReadCount(Map<String, Long> param);
    }

    /**
     * The cache pairs saveTrendsListToLocalDb, which takes ToonTrends rows, with
     * queryTrendsFromLocalDb, which pages by a long endId, a feed id, an int line and a type
     * string; getInformationStatus answers with a plain string.
     */
    interface Model {
        /**
         * 动态列表
         */
        Observable<TrendsContentListBean> getTrendsList(TrendsContentListInput input);

        /**
         * 动态的点赞评论数
         */
        Observable<List<PraiseBean>> getLikeCommentNumList(LikeCommentNumInput input);

        /**
         * 不看他(她)的动态
         */
        Observable<FeedNotFollowBean> feedNotFollow(DeleteFeedNotALlowFollowInput input);

        /**
         * 不再推荐名片
         */
        Observable<RecommendHideBean> hideRecommend(HideCardRecommendInput input);

        /**
         * 不再推荐群组
         */
        Observable<UpdateCardTrendsStatusBean> updateGroupNotRecommendStatus(UpdateGroupNotRecommendStatusInput input);

        /**
         * 动态列表存入本地缓存
         */
        Observable<Boolean> saveTrendsListToLocalDb(List<ToonTrends> list);

        /**
         * 本地缓存里 endId 之前的动态
         */
        Observable<List<ToonTrends>> queryTrendsFromLocalDb(long endId, String feedId, int line, String type);

        /**
         * 资讯是否开启
         */
        Observable<String> getInformationStatus(String feedId);
    }
}
