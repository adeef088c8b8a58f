/*
 * Carries a feedId and a cardNotRecommendStatus as plain strings through setters and getters.
 * Nothing is validated or converted, so either value stays null until its setter runs.
 */
package com.syvero.trends.bean;

/**
 * A request of the content service.
 */
public class HideCardRecommendInput {
    private String feedId;
    private String cardNotRecommendStatus;

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public String getCardNotRecommendStatus() {
        return cardNotRecommendStatus;
    }

    public void setCardNotRecommendStatus(String cardNotRecommendStatus) {
        this.cardNotRecommendStatus = cardNotRecommendStatus;
    }
}
