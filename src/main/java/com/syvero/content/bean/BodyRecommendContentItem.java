/*
 * Pairs a recommended card's feed with a separate feedId; the recommendation adapter draws the
 * feed but resolves the shown name with feedId, so a null feed still gives a row.
 */
package com.syvero.content.bean;

import com.syvero.toon.router.provider.feed.TNPFeed;

/**
 * Data of the trends and collections screens.
 */
public class BodyRecommendContentItem {
    private TNPFeed feed;
    private String feedId;

    public TNPFeed getFeed() {
        return feed;
    }

    public void setFeed(TNPFeed feed) {
        this.feed = feed;
    }

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }
}
