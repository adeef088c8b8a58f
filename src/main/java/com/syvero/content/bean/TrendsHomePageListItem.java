package com.syvero.content.bean;

import com.syvero.toon.router.provider.feed.TNPFeed;

/**
 * Data of the trends and collections screens.
 */
public class TrendsHomePageListItem {
    private ToonTrends trends;
    private TNPFeed feed;

    public ToonTrends getTrends() {
        return trends;
    }

    public void setTrends(ToonTrends trends) {
        this.trends = trends;
    }

    public TNPFeed getFeed() {
        return feed;
    }

    public void setFeed(TNPFeed feed) {
        this.feed = feed;
    }
}
