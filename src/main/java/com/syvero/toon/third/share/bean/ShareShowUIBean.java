/*
 * Built by CommonSharePanel for each channel and drawn by ToonShareAdapter. The panel's click
 * listener reads shareType back to choose the channel to share on.
 */
package com.syvero.toon.third.share.bean;

/**
 * One channel's button on the share panel: its channel, icon and text.
 */
public class ShareShowUIBean {

    private String shareType;

    /**
     * A drawable resource id. 0 makes the adapter fall back to its default icon, which is what
     * dealData gives unknown channels.
     */
    private int shareImageId;

    private String shareTitle;

    public ShareShowUIBean() {
    }

    public ShareShowUIBean(String shareType, int shareImageId, String shareTitle) {
        this.shareType = shareType;
        this.shareImageId = shareImageId;
        this.shareTitle = shareTitle;
    }

    public String getShareType() {
        return shareType;
    }

    public void setShareType(String shareType) {
        this.shareType = shareType;
    }

    public int getShareImageId() {
        return shareImageId;
    }

    public void setShareImageId(int shareImageId) {
        this.shareImageId = shareImageId;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }
}
