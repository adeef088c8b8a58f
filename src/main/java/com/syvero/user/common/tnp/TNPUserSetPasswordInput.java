/*
 * Write-only request body used for two requests: one sets the password with its proving code, and
 * the other sets only status. Fields left unset stay null, so a switch change can leave password
 * empty.
 */
package com.syvero.user.common.tnp;

/**
 * Request body setting a password (MD5) or the login-protection switch (SWITCH_STATUS_ON/OFF) of an account.
 */
public class TNPUserSetPasswordInput {
    private String mobile;
    private String teleCode;
    private String password;
    private String mobileVerfiyCode;
    private String status;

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

    public void setStatus(String status) {
        this.status = status;
    }
}
