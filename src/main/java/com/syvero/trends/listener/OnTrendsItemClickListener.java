/*
 * Callbacks that a trends stream row fires on its screen. Each one carries the row's ids (rssId,
 * visiting and visited feed ids, appId, trendsId) and, where the screen must update the row, the
 * row's views or holder. The screen does every action; rows only report clicks together with their
 * position and data.
 */
package com.syvero.trends.listener;

import android.view.View;
import android.widget.TextView;

import com.syvero.content.bean.TrendsThumbnailBean;
import com.syvero.content.widget.appendix.CommentsBean;
import com.syvero.toon.router.provider.feed.TNPFeed;
import com.syvero.trends.bean.TrendsHomePageListItem;
import com.syvero.trends.bean.TrendsMessageCountBean;
import com.syvero.trends.holder.TrendsHomePageSocialHolder;

/**
 * What a row of the trends stream asks of its screen: like, comment, share, open the author's
 * frame, the detail, a shared link, pictures, video or audio, the row's arrow menu, and the
 * recommendations.
 */
public interface OnTrendsItemClickListener {

    /**
     * Comment entry that hands over the whole row bean and its position in the list.
     */
    void toComment(int position, TrendsHomePageListItem bean);

    /**
     * Comment entry for rows that pass their praise and comment count views, so the screen can
     * update those views directly.
     */
    void toComment(TextView praiseView, TextView commentNumView, String rssId, int currentCommentNum, String visitFeedId,
                   int type, Long trendsId, TNPFeed feed, String appId, String editMode);

    /**
     * likeStatus is the row's current state. LikeShareModel cancels when it is LIKE_STATUS_LIKED
     * and likes for any other value.
     */
    void doLikeAndCancel(String rssId, String visitFeedId, int likeStatus);

    void share(String rssId, String contentId, String visitFeedId, View view);

    void toFrame(String visitedFeedId);

    void toPersonalFrame(String visitedFeedId);

    void toRichDetail(String rssId, String visitFeedId, String visitedFeedId, String appId, long trendsId, int position);

    void shareToRichDetail(String rssId, String visitFeedId, String visitedFeedId, String appId, long trendsId, int position);

    void toRichDetail(String rssId, String visitFeedId, String visitedFeedId, String appId, long trendsId, int position,
                      int picIndex, String url, int type);

    void openLinkBody(String rssId, String myFeedId, long trendsId, TNPFeed shareFeed, String appId);

    void openHtml(String visitFeedId, String linkUrl, String visitedFeedId, String appId);

    void toGroup();

    void toActivity();

    void hideRecommend();

    /**
     * The listener is called back so the recommendation row can update itself after the action;
     * joinGroup works the same way.
     */
    void changeFriend(TNPFeed feed, OnRecommendUpdateListener listener);

    void joinGroup(TNPFeed feed, OnRecommendUpdateListener listener);

    void clickToVideo(String resUrl, String imageUrl);

    void clickToVideo(String resUrl, String imageUrl, View targetView);

    void onPicClick(int type, TrendsThumbnailBean list, int index, int imageWidth, int imageHeight);

    void onPicLongClick(int type, TrendsThumbnailBean list, int index);

    void onPicNumClick();

    void clickComment(TextView comment, CommentsBean bean);

    void copyPopwindowShow(boolean isShow);

    void toMessageList(TrendsMessageCountBean message);

    void clickArrow(TrendsHomePageListItem bean, int position, View arrowDown);

    void hideGroupRecommend();

    /**
     * Passes the row's holder with its position so the screen can drive that row's audio views.
     */
    void clickAudio(TrendsHomePageSocialHolder holder, int position);
}
