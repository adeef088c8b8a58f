/*
 * Write-only request body identifying the account by number and area code; it has no getters.
 */
package com.syvero.user.common.tnp;

/**
 * Request body for the security questions of an account.
 */
public class TNPUserGetSecretQuestionInput {
    private String mobile;
    private String teleCode;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setTeleCode(String teleCode) {
        this.teleCode = teleCode;
    }
}
