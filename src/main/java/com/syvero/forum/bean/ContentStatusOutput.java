/*
 * Wraps a single status string from a reply.
 */
package com.syvero.forum.bean;

/**
 * 操作结果："1" 成功；签到状态时表示已签到
 */
public class ContentStatusOutput {
    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean isSuccess() {
        // Comparing from the literal's side means a null status returns false instead of throwing.
        // "0" or any other value is also false.
        return "1".equals(status);
    }
}
