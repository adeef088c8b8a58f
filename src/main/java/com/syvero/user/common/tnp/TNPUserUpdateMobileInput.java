/*
 * Write-only request body. changeToMobile with teleCode is the new number, userId is the account
 * being moved, and mobileVerfiyCode is the code sent to the new number.
 */
package com.syvero.user.common.tnp;

/**
 * Request body moving an account to another phone number, proven by a code sent to it.
 */
public class TNPUserUpdateMobileInput {
    private String changeToMobile;
    private String teleCode;
    private String userId;
    private String mobileVerfiyCode;
    /**
     * Passed through as given; the class neither builds nor checks it.
     */
    private String successSecret;

    public void setChangeToMobile(String changeToMobile) {
        this.changeToMobile = changeToMobile;
    }

    public void setTeleCode(String teleCode) {
        this.teleCode = teleCode;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setMobileVerfiyCode(String mobileVerfiyCode) {
        this.mobileVerfiyCode = mobileVerfiyCode;
    }

    public void setSuccessSecret(String successSecret) {
        this.successSecret = successSecret;
    }
}
