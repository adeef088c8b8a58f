/*
 * Holds a topicId and a feedId for this request; both stay null until their setters run.
 */
package com.syvero.search.bean;

public class ClickSubscriptionOrCancelInput {
    private String topicId;

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    private String feedId;

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

}
