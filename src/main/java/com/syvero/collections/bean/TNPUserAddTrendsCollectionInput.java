/*
 * Request body for collecting a trend. It holds four String ids, each null until set: the
 * collecting user, the trend's rssId, the card it was seen with, and trendsId. trendsId is filled
 * only for a shared trend and otherwise stays null.
 */
package com.syvero.collections.bean;

/**
 * Collects a trend (by rssId) seen with the card feedId; trendsId only for a shared trend.
 */
public class TNPUserAddTrendsCollectionInput {
    private String userId;
    private String rssId;
    private String feedId;
    private String trendsId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getRssId() {
        return rssId;
    }

    public void setRssId(String rssId) {
        this.rssId = rssId;
    }

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public String getTrendsId() {
        return trendsId;
    }

    public void setTrendsId(String trendsId) {
        this.trendsId = trendsId;
    }
}
