/*
 * Serializable bean that names a group by feedId and one card in it by cardFeedId and cardName,
 * and carries two user ids of different types.
 */
package com.syvero.toon.router.provider.group;

import java.io.Serializable;

/**
 * Input of one card leaving (or being removed from) a forum.
 */
public class TNPGetGroupInputForm implements Serializable {

    private String feedId;
    private String cardFeedId;
    private String cardName;
    /**
     * A boxed Long, unlike the primitive cardUserId of the join and invite forms, so it can stay
     * null when not set.
     */
    private Long cardUserId;
    /**
     * A string id beside the numeric cardUserId. The two are set independently, and nothing here
     * ties them together.
     */
    private String userId;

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

    public String getCardName() {
        return cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public Long getCardUserId() {
        return cardUserId;
    }

    public void setCardUserId(Long cardUserId) {
        this.cardUserId = cardUserId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
