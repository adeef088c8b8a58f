/*
 * Write-only request body for listing entries. commonInformationId and editTime are both text, and
 * the filtering on editTime happens on the server, not here.
 */
package com.syvero.user.common.tnp;

/**
 * Request body listing common information changed since editTime ("0" lists all).
 */
public class TNPUserGetListCommonInfoInput {
    private String userId;
    private String commonInformationId;
    private String editTime;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setCommonInformationId(String commonInformationId) {
        this.commonInformationId = commonInformationId;
    }

    public void setEditTime(String editTime) {
        this.editTime = editTime;
    }
}
