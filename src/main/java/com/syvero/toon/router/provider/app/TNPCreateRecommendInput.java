/*
 * Collects the three values of one recommendation as bean properties: the app instance, the app
 * and the reason text. All three start null, and the class checks none of them, so whoever builds
 * it must set each one.
 */
package com.syvero.toon.router.provider.app;

import java.io.Serializable;

/**
 * Input of recommending an app on a card (createRecommendApp).
 */
public class TNPCreateRecommendInput implements Serializable {

    private String instanceId;

    private String appId;

    private String reason;

    public String getInstanceId() {
        return instanceId;
    }

    public void setInstanceId(String instanceId) {
        this.instanceId = instanceId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
