/*
 * Names one card, its user and a title for a request; all three are plain strings with no checks.
 */
package com.syvero.toon.message.chat.bean;

/**
 * Input of /user/removeGroupChatMembersByCardFeedId: a card leaves all its group chats.
 */
public class TNPRemoveGroupChatsByFeedIdInput implements java.io.Serializable {
    private String feedId;
    private String userId;
    /**
     * Sits beside the two ids; its content is not checked here and it is null until set.
     */
    private String title;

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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
