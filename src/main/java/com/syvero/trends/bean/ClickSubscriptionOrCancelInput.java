/*
 * Request naming a card (feedId) and a topic (topicId) to subscribe or cancel; both are plain
 * Strings with no checks.
 */
package com.syvero.trends.bean;

/**
 * Subscribes the card to a topic, or cancels it.
 */
public class ClickSubscriptionOrCancelInput {
    private String feedId;
    private String topicId;

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }
}
