/*
 * Carries the new name, icon and open setting for one app on one card, named by feed id and app
 * id. All five values are text and start null, and the class requires none of them.
 */
package com.syvero.toon.router.provider.app;

import java.io.Serializable;

public class TNPUpdateToonAppInput implements Serializable {

    private String feedId;
    /**
     * appId is a String here while TNPToonAppOutput holds a Long, so it must be converted when
     * copied across.
     */
    private String appId;
    private String appName;
    private String appIcon;
    private String appOpen;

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

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppIcon() {
        return appIcon;
    }

    public void setAppIcon(String appIcon) {
        this.appIcon = appIcon;
    }

    public String getAppOpen() {
        return appOpen;
    }

    public void setAppOpen(String appOpen) {
        this.appOpen = appOpen;
    }
}
