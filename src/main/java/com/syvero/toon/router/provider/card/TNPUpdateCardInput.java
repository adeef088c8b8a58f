package com.syvero.toon.router.provider.card;

import java.io.Serializable;

public class TNPUpdateCardInput implements Serializable {

    private String feedId;

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }
}
