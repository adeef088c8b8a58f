/*
 * One callback interface shared by the post list rows. Each holder reports a tap with the ids it
 * has, and the list's owner decides what to open or request. Implementers must supply every
 * method, including both doLikeAndCancel overloads, even when they use only one of them.
 */
package com.syvero.forum.listener;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvero.toon.router.provider.feed.TNPFeed;

/**
 * 帖子列表项上的点击：评论、点赞（两种形式，各实现方用其一）、分享、作者、详情、链接、视频、所在小组、话题类型
 */
public interface OnTrendsItemClickListener {

    void toComment(String feedId, String rssId, String groupId, int isMySelf);

    /**
     * 点赞或取消点赞，列表自己刷新计数
     */
    void doLikeAndCancel(String contentId, String feedId, String visitedFeedId, String groupFeedId, int likeStatus,
                         int position);

    /**
     * 点赞或取消点赞，结果直接写到这一行的点赞图标和计数上
     */
    void doLikeAndCancel(String contentId, String feedId, String groupFeedId, Integer status, int position,
                         ImageView praiseIcon, TextView praiseNum);

    void share(String feedId, String visitFeedId, View parent, String contentId, String beVisitFeedId, String shareTitle);

    void toPersonalFrame(String visitFeedId);

    /**
     * Row holders pass the forum id, the visiting card id, the post's from value and its content
     * id, in that order.
     */
    void toRichDetail(String beVisitedFeedId, String feedId, String visitFeedId, String rssId);

    void openLinkBody(String rssId, String feedId, long showType, TNPFeed tnpFeed, String appId);

    void openHtml(String beVisitedFeedId, String url, String feedId, String appId);

    void clickToVideo(String url, String coverImgUrl, View coverView);

    void toForumInfo(String feedId, String forumId);

    void toForumContentTypeActivity(int type, String contentTypeId, String contentTypeName);
}
