/*
 * Request holder carrying forumId and feedId as strings. Both default to null, and the accessors
 * do nothing beyond storing and returning them.
 */
package com.syvero.forum.bean;

/**
 * 签到状态查询的入参
 */
public class TNPGetForumLevelSignInputFrom {
    private String forumId;
    private String feedId;

    public String getForumId() {
        return forumId;
    }

    public void setForumId(String forumId) {
        this.forumId = forumId;
    }

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }
}
