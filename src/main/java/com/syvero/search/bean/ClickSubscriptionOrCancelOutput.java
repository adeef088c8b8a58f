/*
 * Holds the returned status string, which is null until set.
 */
package com.syvero.search.bean;

public class ClickSubscriptionOrCancelOutput {
    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

}
