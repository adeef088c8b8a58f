/*
 * Names one app on one card by feed id and app id, both as text; unset ids stay null. appId is a
 * String here, while TNPToonAppOutput holds it as a Long.
 */
package com.syvero.toon.router.provider.app;

import java.io.Serializable;

public class TNPRemoveToonAppByIdInput implements Serializable {

    private String feedId;
    private String appId;

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }
}
