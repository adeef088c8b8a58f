/*
 * Names one registered app to delete by the card's feed id, the app id, the registration id and
 * the company id, all as text. Nothing is required or checked here, and fields left unset stay
 * null.
 */
package com.syvero.toon.router.provider.app;

import java.io.Serializable;

public class TNPDeleteRegisterAppInput implements Serializable {

    private String feedId;
    private String appId;
    private String appRegisterId;
    private String companyId;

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

    public String getAppRegisterId() {
        return appRegisterId;
    }

    public void setAppRegisterId(String appRegisterId) {
        this.appRegisterId = appRegisterId;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }
}
