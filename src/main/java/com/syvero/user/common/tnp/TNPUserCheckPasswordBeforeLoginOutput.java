/*
 * Read-only answer. Both values are strings, so callers compare status as text and parse
 * loginErrorTimes themselves.
 */
package com.syvero.user.common.tnp;

/**
 * Answer to a password check: status "1" right, else wrong, with the count of wrong tries left.
 */
public class TNPUserCheckPasswordBeforeLoginOutput {
    private String status;
    private String loginErrorTimes;

    public String getStatus() {
        return status;
    }

    public String getLoginErrorTimes() {
        return loginErrorTimes;
    }
}
