/*
 * Implemented by the page that owns the list and passed to every row holder. Rows never act on
 * their own; they report taps here with the ids and views the page needs. The overloads differ in
 * how much the caller knows. The short toComment takes a list item and position, the long one the
 * count views and card data. The second toRichDetail adds a picture index, its url and a related
 * count, and the second clickToVideo adds the tapped view.
 */
package com.syvero.content.listener;

import android.view.View;
import android.widget.TextView;

import com.syvero.content.bean.TrendsHomePageListItem;
import com.syvero.content.bean.TrendsMessageCountBean;
import com.syvero.content.bean.TrendsThumbnailBean;
import com.syvero.content.holder.TrendsHomePageSocialHolder;
import com.syvero.content.widget.appendix.CommentsBean;
import com.syvero.toon.router.provider.feed.TNPFeed;

/**
 * What a row of a card's trends list asks of its page: like, comment, share, open the author's
 * frame, the detail, a shared link, pictures, video or audio, and the recommendations.
 */
public interface OnTrendsItemClickListener {

    /**
     * type and position choose how and where the picture set opens; the social row sends type 1
     * and index 0.
     */
    void onPicClick(int type, TrendsThumbnailBean list, int position);

    void onPicLongClick(int type, TrendsThumbnailBean list, int position);

    void onPicNumClick();

    void toComment(int itemPosition, TrendsHomePageListItem item);

    void toComment(TextView praiseView, TextView commentNumView, String rssId, int currentCommentNum, String feedId,
                   int likeStatus, Long position, TNPFeed tnpFeed, String commentType, String feedTitle);

    void clickComment(TextView view, CommentsBean commentsBean);

    void changeFriend(TNPFeed feed, OnRecommendUpdateListener listener);

    void joinGroup(TNPFeed feed, OnRecommendUpdateListener listener);

    void hideRecommend();

    void hideGroupRecommend();

    void clickArrow(TrendsHomePageListItem item, int visibility, View arrowImg);

    void toGroup();

    void toActivity();

    void copyPopwindowShow(boolean isShowCopyPopwindow);

    void toMessageList(TrendsMessageCountBean trendsMessageCountBean);

    void toFrame(String feedId);

    void toPersonalFrame(String feedId);

    /**
     * The last argument is named type, but the social row passes its list position there.
     */
    void toRichDetail(String rssId, String myFeedId, String visitFeedId, String appId, long trendsId, int type);

    void toRichDetail(String rssId, String myFeedId, String visitFeedId, String appId, long trendsId, int type,
                      int pictureIndex, String ivUrl, int relatedNum);

    void share(String rssId, String visitFeedId, View view);

    void shareToRichDetail(String rssId, String visitFeedId, String visitedFeedId, String editMode, long trendsId, int type);

    void openLinkBody(String rssId, String myFeedId, long trendsId, TNPFeed tnpFeed, String editMode);

    void openHtml(String myFeedId, String linkUrl, String beVisitFeedId, String editMode);

    /**
     * Receives the holder itself, whose public stopPlay lets the page halt that row's voice later.
     */
    void clickAudio(TrendsHomePageSocialHolder holder, int position);

    void clickToVideo(String videoUrl, String imgUrl);

    void clickToVideo(String url, String imgUrl, View view);

    /**
     * likeStatus is the current state; the like model treats the liked value as a request to take
     * the like back.
     */
    void doLikeAndCancel(String rssId, String feedId, int likeStatus);
}
