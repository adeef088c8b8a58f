/*
 * Adds a link url, a title and a subtitle to ContentBean as plain strings that start null. The
 * inherited writeToParcel does not write them, so they do not survive parcelling.
 */
package com.syvero.forum.bean;

/**
 * 详情页中的分享链接块
 */
public class ContentShareLinkUrlViewBean extends ContentBean {
    private String linkUrl;
    private String title;
    private String subtitle;

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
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
}
