/*
 * Wraps one boolean flag, clickSubscription, which stays false until setClickSubscription stores
 * another value.
 */
package com.syvero.trends.bean;

/**
 * Data of the trends and collections screens.
 */
public class IsClickSubscriptionOrCancerSub {
    private boolean clickSubscription;

    public boolean getClickSubscription() {
        return clickSubscription;
    }

    public void setClickSubscription(boolean clickSubscription) {
        this.clickSubscription = clickSubscription;
    }
}
