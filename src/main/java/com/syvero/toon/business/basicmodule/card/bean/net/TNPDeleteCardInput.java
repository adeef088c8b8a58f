/*
 * A serializable request body that carries only the feed id of the card to remove.
 */
package com.syvero.toon.business.basicmodule.card.bean.net;

import java.io.Serializable;

/**
 * Request of /user/deleteCard.
 */
public class TNPDeleteCardInput implements Serializable {

    private String feedId;

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }
}
