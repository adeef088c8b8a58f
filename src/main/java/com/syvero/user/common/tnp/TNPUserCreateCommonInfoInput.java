/*
 * Write-only request body: userId names the owner, simpleName the short label and content the full
 * text of the entry.
 */
package com.syvero.user.common.tnp;

/**
 * Request body adding or editing one piece of common information (a short name and its text).
 */
public class TNPUserCreateCommonInfoInput {
    private String userId;
    private String simpleName;
    private String content;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setSimpleName(String simpleName) {
        this.simpleName = simpleName;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
