/*
 * Write-only request body. retry is a string, so a caller counting resends must turn its number
 * into text; for example, the int 2 is sent as "2".
 */
package com.syvero.user.common.tnp;

/**
 * Request body for sending a verification code (SMS or e-mail) before login; retry counts the resends for one number.
 */
public class TNPUserSendVCodeBeforeLoginInput {
    private String mobile;
    private String teleCode;
    private String retry;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setTeleCode(String teleCode) {
        this.teleCode = teleCode;
    }

    public void setRetry(String retry) {
        this.retry = retry;
    }
}
