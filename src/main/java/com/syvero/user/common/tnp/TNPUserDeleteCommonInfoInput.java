/*
 * Write-only request body naming the owner and the entry to remove, with editTime passed along as
 * text. The class checks none of its values.
 */
package com.syvero.user.common.tnp;

/**
 * Request body deleting a piece of common information.
 */
public class TNPUserDeleteCommonInfoInput {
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
