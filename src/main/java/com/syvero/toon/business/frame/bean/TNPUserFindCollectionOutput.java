/*
 * Holds whether a card is collected.
 */
package com.syvero.toon.business.frame.bean;

/**
 * Whether I collected a card: status "1" collected.
 */
public class TNPUserFindCollectionOutput {

    /**
     * A string: compare it with "1".equals(status), which is also null-safe.
     */
    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
