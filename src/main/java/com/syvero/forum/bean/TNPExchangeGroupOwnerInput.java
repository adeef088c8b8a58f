/*
 * Request holder with three string identifiers: feedId, cardFeedId and toCardFeedId. The two card
 * ids are separate fields, set side by side, and nothing here checks that they are set or that
 * they differ.
 */
package com.syvero.forum.bean;

/**
 * 转让组长的入参
 */
public class TNPExchangeGroupOwnerInput {
    private String feedId;
    private String cardFeedId;
    private String toCardFeedId;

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

    public String getToCardFeedId() {
        return toCardFeedId;
    }

    public void setToCardFeedId(String toCardFeedId) {
        this.toCardFeedId = toCardFeedId;
    }
}
