/*
 * A serializable holder of a contact's header: the card and user ids, title, remark name, image,
 * blacklist status and the feed id it belongs with.
 */
package com.syvero.toon.business.contact.bean;

import java.io.Serializable;

/**
 * Serializable, so an instance can go into an Intent or a Bundle; any field added must be
 * serializable too.
 */
public class ContactHeadBean implements Serializable {

    private String feedId;
    private String userId;
    private String title;
    private String remarkName;
    private String imageUrl;
    /**
     * Held as a string, exactly as set; nothing here parses it.
     */
    private String blackStatus;
    /**
     * A second feed id, separate from feedId; both are plain strings with no check between them.
     */
    private String belongWithFeedId;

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

    public String getRemarkName() {
        return remarkName;
    }

    public void setRemarkName(String remarkName) {
        this.remarkName = remarkName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getBlackStatus() {
        return blackStatus;
    }

    public void setBlackStatus(String blackStatus) {
        this.blackStatus = blackStatus;
    }

    public String getBelongWithFeedId() {
        return belongWithFeedId;
    }

    public void setBelongWithFeedId(String belongWithFeedId) {
        this.belongWithFeedId = belongWithFeedId;
    }
}
