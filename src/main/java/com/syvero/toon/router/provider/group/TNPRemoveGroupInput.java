/*
 * Holds two strings, a group's feedId and a card's cardFeedId, behind plain accessors with no
 * checks.
 */
package com.syvero.toon.router.provider.group;

/**
 * 解散小组的入参：小组和组长的名片
 */
public class TNPRemoveGroupInput {

    private String feedId;

    private String cardFeedId;

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public String getCardFeedId() {
        return cardFeedId;
    }

    public void setCardFeedId(String cardFeedId) {
        this.cardFeedId = cardFeedId;
    }
}
