/*
 * Describes one app entry by its id, name, icon, url and open setting.
 */
package com.syvero.toon.router.provider.app;

import java.io.Serializable;

public class TNPToonAppOutput implements Serializable {

    /**
     * A boxed Long, so the id can be null, and unboxing a null into a long throws
     * NullPointerException. TNPUpdateToonAppInput takes the id as a String, so copying it across
     * needs a conversion such as String.valueOf.
     */
    private Long appId;
    private String appName;
    private String appIcon;
    private String appUrl;
    private String appOpen;

    public Long getAppId() {
        return appId;
    }

    public void setAppId(Long appId) {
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

    public String getAppUrl() {
        return appUrl;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    public String getAppOpen() {
        return appOpen;
    }

    public void setAppOpen(String appOpen) {
        this.appOpen = appOpen;
    }
}
