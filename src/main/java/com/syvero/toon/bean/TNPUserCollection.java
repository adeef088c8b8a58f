/*
 * Serializable carrier of a collected item's feedId, title, subtitle and avatarId, all strings
 * passed through plain accessors with no checks. Unset fields read as null.
 */
package com.syvero.toon.bean;

/**
 * A collected item to send in a chat: the card it came from, title, subtitle and avatar.
 */
public class TNPUserCollection implements java.io.Serializable {
    private String feedId;
    private String title;
    private String subtitle;
    private String avatarId;

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getAvatarId() {
        return avatarId;
    }

    public void setAvatarId(String avatarId) {
        this.avatarId = avatarId;
    }

}
