/*
 * Write-only request body with no getters. Every value is text, so a numeric app version must be
 * turned into a string before setVersion.
 */
package com.syvero.user.common.tnp;

/**
 * Request body telling the user service which device and app version the user now signs in from.
 */
public class TNPUserUpdateDeviceInfoInput {
    private String userId;
    private String uuid;
    private String deviceName;
    private String channel;
    private String version;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
