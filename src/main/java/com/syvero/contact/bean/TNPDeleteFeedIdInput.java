/*
 * Carries only the id of the card whose relations are deleted.
 */
package com.syvero.contact.bean;

/**
 * Input of deleting every contact relation of a card (the card is gone).
 */
public class TNPDeleteFeedIdInput {

    private String feedId;

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }
}
