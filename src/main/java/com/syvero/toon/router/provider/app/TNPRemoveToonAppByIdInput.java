package com.syvero.toon.router.provider.app;

import java.io.Serializable;

public class TNPRemoveToonAppByIdInput implements Serializable {

    private String feedId;

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }
}
