/*
 * Holds one recommended post: ids, title, icon, a creation time and the TNPFeed of its forum.
 */
package com.syvero.forum.bean;

import com.syvero.toon.router.provider.feed.TNPFeed;

/**
 * 详情页推荐的帖子
 */
public class RecommendOutput {
    private String contentId;
    private String groupFeedId;
    private String title;
    private String icon;
    /**
     * A boxed Long, not a string like ForumAnnouncementBean.createTime. Null means unset, and
     * formatting is left to callers.
     */
    private Long createTime;
    /**
     * Set separately from groupFeedId; nothing here checks that the two describe the same forum.
     */
    private TNPFeed forumFeed;

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getGroupFeedId() {
        return groupFeedId;
    }

    public void setGroupFeedId(String groupFeedId) {
        this.groupFeedId = groupFeedId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public TNPFeed getForumFeed() {
        return forumFeed;
    }

    public void setForumFeed(TNPFeed forumFeed) {
        this.forumFeed = forumFeed;
    }
}
