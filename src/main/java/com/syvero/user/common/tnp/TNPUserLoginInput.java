/*
 * Write-only request body shared by both login ways. password holds whichever secret the chosen
 * way uses, and the other fields identify the device and the install channel.
 */
package com.syvero.user.common.tnp;

/**
 * Request body of a login by SMS code or by password; password holds the code or the MD5 of the password.
 */
public class TNPUserLoginInput {
    private String mobile;
    private String uuid;
    /**
     * Stored unchanged: a typed password must already be hashed before setPassword is called.
     */
    private String password;
    private String deviceToken;
    private String imei;
    private String deviceName;
    private String channel;
    private String teleCode;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setTeleCode(String teleCode) {
        this.teleCode = teleCode;
    }
}
