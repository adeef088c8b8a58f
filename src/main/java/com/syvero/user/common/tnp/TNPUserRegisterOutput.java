/*
 * Read-only answer with no setters; both values come only from deserialization.
 */
package com.syvero.user.common.tnp;

/**
 * Session given after a register or a code/question check: the user id and its token.
 */
public class TNPUserRegisterOutput {
    private String userId;
    private String token;

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }
}
