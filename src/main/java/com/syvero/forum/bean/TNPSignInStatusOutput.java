/*
 * Response holder with one status string, which is null until set and returned unchanged.
 */
package com.syvero.forum.bean;

/**
 * 签到状态
 */
public class TNPSignInStatusOutput {
    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
