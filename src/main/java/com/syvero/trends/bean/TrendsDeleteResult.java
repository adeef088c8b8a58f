/*
 * Holds one int status, which reads 0 if never set.
 */
package com.syvero.trends.bean;

/**
 * An answer of the content service.
 */
public class TrendsDeleteResult {
    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
