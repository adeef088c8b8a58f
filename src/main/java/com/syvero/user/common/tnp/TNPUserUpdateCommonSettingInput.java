/*
 * Write-only request body; msgShowSign is text, so the switch must be sent as the string flag, not
 * a boolean.
 */
package com.syvero.user.common.tnp;

/**
 * Request body changing a user's common settings (msgShowSign "1" shows message details in notifications).
 */
public class TNPUserUpdateCommonSettingInput {
    private String userId;
    private String msgShowSign;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setMsgShowSign(String msgShowSign) {
        this.msgShowSign = msgShowSign;
    }
}
