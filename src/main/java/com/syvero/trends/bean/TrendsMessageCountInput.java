/*
 * Carries one feedId string, null until set, with no checks.
 */
package com.syvero.trends.bean;

/**
 * A request of the content service.
 */
public class TrendsMessageCountInput {
    private String feedId;

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }
}
