/*
 * Write-only request body naming the number, with its area code in server form, that the call goes
 * to.
 */
package com.syvero.user.common.tnp;

/**
 * Request body for a verification code read out by a voice call.
 */
public class TNPUserGetVoiceCodeInput {
    private String mobile;
    private String teleCode;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setTeleCode(String teleCode) {
        this.teleCode = teleCode;
    }
}
