/*
 * Read-only answer. accountState and the contact fields come back raw as text, while each set-up
 * flag is turned into a boolean by comparing it with "1".
 */
package com.syvero.user.common.tnp;

/**
 * Account state of a phone number before login: accountState "0" new, "1" registered, "2"
 * abnormal, and what the account has set up (flags sent as "1" yes / "0" no).
 */
public class TNPUserCheckRegisterBeforeLoginOutput {
    private String accountState;
    private String mobile;
    private String email;
    private String isSetPassword;
    private String isSetEmail;
    private String isSetSafeQuestion;
    private String isChangeDevice;
    private String isLoginProtectStatus;

    /**
     * Returned as sent, so callers compare the state codes as strings.
     */
    public String getAccountState() {
        return accountState;
    }

    public String getMobile() {
        return mobile;
    }

    public String getEmail() {
        return email;
    }

    /**
     * Only the exact string "1" is true. Null, "0" or any other value gives false, so a missing
     * flag reads as not set; the same holds for the four flag getters below.
     */
    public boolean isSetPassword() {
        return "1".equals(isSetPassword);
    }

    public boolean isSetEmail() {
        return "1".equals(isSetEmail);
    }

    public boolean isSetSafeQuestion() {
        return "1".equals(isSetSafeQuestion);
    }

    public boolean isChangeDevice() {
        return "1".equals(isChangeDevice);
    }

    public boolean isLoginProtectStatus() {
        return "1".equals(isLoginProtectStatus);
    }
}
