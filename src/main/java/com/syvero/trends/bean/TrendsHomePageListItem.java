/*
 * Bundles a ToonTrends, a draft marker, a TrendsMessageCountBean, a TNPFeed and a draftId into one
 * list entry; each part is set independently.
 */
package com.syvero.trends.bean;

import com.syvero.toon.router.provider.feed.TNPFeed;

/**
 * Data of the trends and collections screens.
 */
public class TrendsHomePageListItem {
    private ToonTrends trends;
    /**
     * draftState is a byte that reads 0 when unset, and its other values are not defined in this
     * class.
     */
    private byte draftState;
    private TrendsMessageCountBean message;
    private TNPFeed feed;
    /**
     * draftId is separate from draftState, so nothing here keeps the two consistent.
     */
    private String draftId;

    public ToonTrends getTrends() {
        return trends;
    }

    public void setTrends(ToonTrends trends) {
        this.trends = trends;
    }

    public byte getDraftState() {
        return draftState;
    }

    public void setDraftState(byte draftState) {
        this.draftState = draftState;
    }

    public TrendsMessageCountBean getMessage() {
        return message;
    }

    public void setMessage(TrendsMessageCountBean message) {
        this.message = message;
    }

    public TNPFeed getFeed() {
        return feed;
    }

    public void setFeed(TNPFeed feed) {
        this.feed = feed;
    }

    public String getDraftId() {
        return draftId;
    }

    public void setDraftId(String draftId) {
        this.draftId = draftId;
    }
}
