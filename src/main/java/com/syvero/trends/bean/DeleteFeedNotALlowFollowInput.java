/*
 * Request carrying two card ids, feedId and beFeedId; both are plain Strings, set through setters
 * and never checked.
 */
package com.syvero.trends.bean;

/**
 * A request of the content service.
 */
public class DeleteFeedNotALlowFollowInput {
    private String feedId;
    private String beFeedId;

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public String getBeFeedId() {
        return beFeedId;
    }

    public void setBeFeedId(String beFeedId) {
        this.beFeedId = beFeedId;
    }
}
