/*
 * Serializable record of one common information entry: its id, a short name, the content text, a
 * status and the owning userId, all held as strings. Accessors check nothing, and because status
 * is a String, comparisons must use equals and not ==.
 */
package com.syvero.toon.bean;

import java.io.Serializable;

public class TNPUserCommonInfo implements Serializable {

    private String commonInformationId;
    private String simpleName;
    private String content;
    private String status;
    private String userId;

    public String getCommonInformationId() {
        return commonInformationId;
    }

    public void setCommonInformationId(String commonInformationId) {
        this.commonInformationId = commonInformationId;
    }

    public String getSimpleName() {
        return simpleName;
    }

    public void setSimpleName(String simpleName) {
        this.simpleName = simpleName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
