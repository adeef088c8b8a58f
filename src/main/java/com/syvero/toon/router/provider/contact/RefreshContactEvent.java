/*
 * Carries a single feedId, which is null until setFeedId is called.
 */
package com.syvero.toon.router.provider.contact;

import java.io.Serializable;

public class RefreshContactEvent implements Serializable {

    private String feedId;

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }
}
