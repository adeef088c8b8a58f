/*
 * Holds one success flag, which is false by default until setSuccess stores another value.
 */
package com.syvero.trends.bean;

/**
 * Data of the trends and collections screens.
 */
public class RecommendHideBean {
    private boolean success;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
