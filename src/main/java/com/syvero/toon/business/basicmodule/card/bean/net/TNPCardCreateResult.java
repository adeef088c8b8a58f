/*
 * A serializable holder of the server's answer to creating a card: the new card's feed id and a
 * pubUrl string, both read back by the caller.
 */
package com.syvero.toon.business.basicmodule.card.bean.net;

import java.io.Serializable;

/**
 * Answer of the card create calls: the new card's feed id.
 */
public class TNPCardCreateResult implements Serializable {

    private String feedId;

    private String pubUrl;

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public String getPubUrl() {
        return pubUrl;
    }

    public void setPubUrl(String pubUrl) {
        this.pubUrl = pubUrl;
    }
}
