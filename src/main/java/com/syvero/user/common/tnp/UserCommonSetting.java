/*
 * Read-only: the flag stays a raw string, so callers compare it with "1".
 */
package com.syvero.user.common.tnp;

/**
 * Settings of a user kept on the server; msgShowSign "1" shows message details in notifications.
 */
public class UserCommonSetting {
    private String msgShowSign;

    public String getMsgShowSign() {
        return msgShowSign;
    }
}
