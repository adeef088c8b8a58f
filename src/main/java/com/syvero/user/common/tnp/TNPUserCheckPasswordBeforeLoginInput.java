/*
 * Write-only request body read by serialization. The hashed password travels in the field named
 * mobileVerfiyCode, so callers must put it there, since the class has no password field.
 */
package com.syvero.user.common.tnp;

/**
 * Request body checking a password (MD5 in mobileVerfiyCode) on a changed device before login.
 */
public class TNPUserCheckPasswordBeforeLoginInput {
    private String mobile;
    private String teleCode;
    private String mobileVerfiyCode;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setTeleCode(String teleCode) {
        this.teleCode = teleCode;
    }

    public void setMobileVerfiyCode(String mobileVerfiyCode) {
        this.mobileVerfiyCode = mobileVerfiyCode;
    }
}
