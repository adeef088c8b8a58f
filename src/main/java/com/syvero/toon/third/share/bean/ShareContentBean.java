/*
 * Filled by CommonSharePanel.dealData from one channel map and read back in share. There the
 * content text and url become the shared text, and the title becomes the subject.
 */
package com.syvero.toon.third.share.bean;

/**
 * What a channel shares: title, text, image and link, each with how the channel treats it.
 */
public class ShareContentBean {

    /**
     * Sent as the share subject and as the chooser's title. Null is passed on as is.
     */
    private String shareTitle;
    private String shareContent;
    private String shareImageUrl;
    /**
     * share appends this after the content text, on a new line when both are present. An empty or
     * null url is left out.
     */
    private String shareUrl;
    private int shareTitleDealType;
    private int shareContentDealType;
    private int shareUrlDealType;
    private int shareImageUrlDealType;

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

    public void setShareTitleDealType(int shareTitleDealType) {
        this.shareTitleDealType = shareTitleDealType;
    }

    public void setShareContentDealType(int shareContentDealType) {
        this.shareContentDealType = shareContentDealType;
    }

    public void setShareUrlDealType(int shareUrlDealType) {
        this.shareUrlDealType = shareUrlDealType;
    }

    public void setShareImageUrlDealType(int shareImageUrlDealType) {
        this.shareImageUrlDealType = shareImageUrlDealType;
    }
}
