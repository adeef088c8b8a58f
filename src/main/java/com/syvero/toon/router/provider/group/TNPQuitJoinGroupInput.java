/*
 * Serializable request naming one card by cardFeedId and cardName, with the card's user id held as
 * a string.
 */
package com.syvero.toon.router.provider.group;

import java.io.Serializable;

/**
 * Request: a card leaves all the groups it joined (on deleting the card).
 */
public class TNPQuitJoinGroupInput implements Serializable {

    private String cardFeedId;
    private String cardName;
    /**
     * A String here, while the join and invite forms use a long and TNPGetGroupInputForm uses a
     * Long. Values must be converted when they are copied across.
     */
    private String cardUserId;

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

    public String getCardUserId() {
        return cardUserId;
    }

    public void setCardUserId(String cardUserId) {
        this.cardUserId = cardUserId;
    }
}
