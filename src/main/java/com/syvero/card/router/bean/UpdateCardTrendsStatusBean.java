/*
 * Carries only whether a trends switch change was accepted; success is false until set.
 */
package com.syvero.card.router.bean;

import java.io.Serializable;

/**
 * The answer to a change of a card's trends switches.
 */
public class UpdateCardTrendsStatusBean implements Serializable {

    private boolean success;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
