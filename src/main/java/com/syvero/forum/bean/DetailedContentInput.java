/*
 * Carries the three ids of a post-detail request as plain strings with no checks; each stays null
 * until set.
 */
package com.syvero.forum.bean;

/**
 * 帖子详情的入参
 */
public class DetailedContentInput {
    private String contentId;
    private String feedId;
    private String userId;

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
