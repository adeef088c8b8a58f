/*
 * A plain mutable holder of seven strings with matching getters and setters; nothing is validated,
 * and every field stays null until its setter runs.
 */
package com.syvero.network.common.bean;

/**
 * Who sends a request: device, platform, app version and the signed-in user with the token and
 * ticket of the sign-in. Sent with every request (ToonService.HEADER_AUTH).
 */
public class TNPUserVerfiyInfo {

    /**
     * The accessors add no locking, so an instance shared between threads needs outside
     * synchronization for its values to be seen consistently.
     */
    private String deviceId;

    private String platform;

    private String platformVersion;

    /**
     * ticket and userToken are stored as given; no setter trims, checks or copies its value.
     */
    private String ticket;

    private String userId;

    private String userToken;

    private String appVersion;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getPlatformVersion() {
        return platformVersion;
    }

    public void setPlatformVersion(String platformVersion) {
        this.platformVersion = platformVersion;
    }

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }
}
