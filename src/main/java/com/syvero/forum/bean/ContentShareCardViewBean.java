/*
 * Adds a feed id and its TNPFeed to ContentBean. The two are set separately with nothing keeping
 * them matched, and the inherited parcel code writes neither.
 */
package com.syvero.forum.bean;

import com.syvero.toon.router.provider.feed.TNPFeed;

/**
 * 详情页中的分享名片块（type 5005）
 */
public class ContentShareCardViewBean extends ContentBean {
    private String feedId;
    private TNPFeed feed;

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public TNPFeed getFeed() {
        return feed;
    }

    public void setFeed(TNPFeed feed) {
        this.feed = feed;
    }
}
