/*
 * Write-only request body read by serialization; uuid goes along with mobile and with teleCode in
 * its server form.
 */
package com.syvero.user.common.tnp;

/**
 * Request body asking whether a phone number is registered before login.
 */
public class TNPUserCheckRegisterBeforeLoginInput {
    private String mobile;
    private String teleCode;
    private String uuid;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setTeleCode(String teleCode) {
        this.teleCode = teleCode;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
