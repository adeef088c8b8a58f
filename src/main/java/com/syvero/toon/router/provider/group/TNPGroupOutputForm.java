package com.syvero.toon.router.provider.group;

import java.io.Serializable;

public class TNPGroupOutputForm implements Serializable {

    private String feedId;

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }
}
