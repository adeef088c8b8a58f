/*
 * Write-only request body with setters only, so its fields are read by serialization. mobile and
 * teleCode identify the account, and birthday carries the entered date as text.
 */
package com.syvero.user.common.tnp;

/**
 * Request body checking the birthday (yyyy-MM-dd) of an account before its security questions.
 */
public class TNPUserCheckBirthdayInput {
    private String mobile;
    private String teleCode;
    private String birthday;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setTeleCode(String teleCode) {
        this.teleCode = teleCode;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }
}
