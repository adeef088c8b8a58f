/*
 * Request holder that names a user, a feed, a forum and a message by string identifiers. Every
 * field starts null, and the accessors only store and return values, so nothing here checks that
 * any of them is set.
 */
package com.syvero.forum.bean;

/**
 * Input of clearing a card's contribution (its level points) in a forum.
 */
public class TNPClearContributionInputForm {

    private String userId;
    private String feedId;
    private String forumId;
    private String msgId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public String getForumId() {
        return forumId;
    }

    public void setForumId(String forumId) {
        this.forumId = forumId;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }
}
