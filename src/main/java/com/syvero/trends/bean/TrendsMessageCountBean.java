/*
 * Combines an int msgCount, a TNPFeed and a lastSendFeedId string. msgCount reads 0 when unset,
 * and the other two read null.
 */
package com.syvero.trends.bean;

import com.syvero.toon.router.provider.feed.TNPFeed;

/**
 * Data of the trends and collections screens.
 */
public class TrendsMessageCountBean {
    private int msgCount;
    private TNPFeed feed;
    /**
     * lastSendFeedId is kept apart from feed, so nothing here ensures that it matches that feed.
     */
    private String lastSendFeedId;

    public int getMsgCount() {
        return msgCount;
    }

    public void setMsgCount(int msgCount) {
        this.msgCount = msgCount;
    }

    public TNPFeed getFeed() {
        return feed;
    }

    public void setFeed(TNPFeed feed) {
        this.feed = feed;
    }

    public String getLastSendFeedId() {
        return lastSendFeedId;
    }

    public void setLastSendFeedId(String lastSendFeedId) {
        this.lastSendFeedId = lastSendFeedId;
    }
}
