/*
 * Holds a feedId and a trendsId, both strings, so a numeric trendsId must be turned into text
 * before it is set.
 */
package com.syvero.trends.bean;

/**
 * A request of the content service.
 */
public class TrendsShareContentInput {
    private String feedId;
    private String trendsId;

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
