/*
 * Holds the status string of the answer; the class does not interpret it.
 */
package com.syvero.trends.bean;

/**
 * An answer of the content service.
 */
public class ClickSubscriptionOrCancelOutput {
    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
