/*
 * Write-only request body. The number, area code and verification code prove ownership, while
 * password and uuid go with the new account.
 */
package com.syvero.user.common.tnp;

/**
 * Request body registering a phone with a password, proven by the code sent to it.
 */
public class TNPUserRegisterInput {
    private String mobile;
    private String teleCode;
    /**
     * Holds whatever the caller passes, because the class does no hashing.
     */
    private String password;
    private String mobileVerfiyCode;
    private String uuid;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setTeleCode(String teleCode) {
        this.teleCode = teleCode;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setMobileVerfiyCode(String mobileVerfiyCode) {
        this.mobileVerfiyCode = mobileVerfiyCode;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
