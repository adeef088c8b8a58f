/*
 * Write-only request body read by serialization. Besides the number and the entered code, it
 * carries the device details, the fromWhere and channel source fields, and type, which says how
 * the code was delivered.
 */
package com.syvero.user.common.tnp;

/**
 * Request body checking a verification code before login (type "1" SMS, "2" e-mail); registers the phone when it is new.
 */
public class TNPUserCheckVCodeBeforeLoginInput {
    private String uuid;
    private String deviceToken;
    private String imei;
    private String deviceName;
    private String fromWhere;
    private String channel;
    private String mobile;
    private String mobileVerfiyCode;
    /**
     * Stays null unless set; the class gives no default.
     */
    private String type;
    /**
     * Holds the area code in the form sent to the server, not the displayed one.
     */
    private String teleCode;

    public void setUuid(String uuid) {
        this.uuid = uuid;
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

    public void setFromWhere(String fromWhere) {
        this.fromWhere = fromWhere;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setMobileVerfiyCode(String mobileVerfiyCode) {
        this.mobileVerfiyCode = mobileVerfiyCode;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTeleCode(String teleCode) {
        this.teleCode = teleCode;
    }
}
