/*
 * Holds one entry of a like list: a TNPFeed, its feedId and likeId, and an exchanged flag.
 */
package com.syvero.forum.bean;

import com.syvero.toon.router.provider.feed.TNPFeed;

/**
 * Data of the trends and collections screens.
 */
public class FavourResultBean {
    /**
     * A primitive boolean, so it is false until setExchanged(true) is called.
     */
    private boolean exchanged;

    /**
     * feed and feedId are set separately; nothing here makes feedId match the feed object.
     */
    private TNPFeed feed;
    private String feedId;
    private String likeId;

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

    public String getLikeId() {
        return likeId;
    }

    public void setLikeId(String likeId) {
        this.likeId = likeId;
    }

    public boolean isExchanged() {
        return exchanged;
    }

    public void setExchanged(boolean exchanged) {
        this.exchanged = exchanged;
    }
}
