/*
 * Serializable holder with unchecked getters and setters, so every field starts null and takes any
 * value, empty strings included. Callers fill only the fields they need, since there is no
 * constructor with arguments.
 */
package com.syvero.toon.message.moudle.bean;

/**
 * Something shared into a chat: title, text, picture, url, protocol url, type and the card it is from.
 */
public class ShareContentBean implements java.io.Serializable {
    private String feedId;
    /**
     * Free text here; nothing in this class limits its values.
     */
    private String shareType;
    private String shareTitle;
    private String shareContent;
    private String shareImageUrl;
    private String shareUrl;
    /**
     * Held apart from shareUrl, and both may be set at once.
     */
    private String toonProtocolUrl;

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public String getShareType() {
        return shareType;
    }

    public void setShareType(String shareType) {
        this.shareType = shareType;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareContent() {
        return shareContent;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public String getShareImageUrl() {
        return shareImageUrl;
    }

    public void setShareImageUrl(String shareImageUrl) {
        this.shareImageUrl = shareImageUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getToonProtocolUrl() {
        return toonProtocolUrl;
    }

    public void setToonProtocolUrl(String toonProtocolUrl) {
        this.toonProtocolUrl = toonProtocolUrl;
    }

}
