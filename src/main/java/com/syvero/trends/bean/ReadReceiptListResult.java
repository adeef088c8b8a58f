/*
 * Records one read receipt: its receiptId, a feedId, an attached TNPFeed object and a readTime.
 */
package com.syvero.trends.bean;

import com.syvero.toon.router.provider.feed.TNPFeed;

/**
 * Who read a trend.
 */
public class ReadReceiptListResult {

    private String receiptId;

    private String feedId;

    /**
     * feed and feedId are set separately, so nothing here keeps feed consistent with feedId, and
     * either may be null on its own.
     */
    private TNPFeed feed;

    /**
     * readTime is a boxed Long and is null when the answer leaves it out.
     */
    private Long readTime;

    public String getReceiptId() {
        return receiptId;
    }

    public void setReceiptId(String receiptId) {
        this.receiptId = receiptId;
    }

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

    public Long getReadTime() {
        return readTime;
    }

    public void setReadTime(Long readTime) {
        this.readTime = readTime;
    }
}
