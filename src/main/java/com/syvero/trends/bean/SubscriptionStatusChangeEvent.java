/*
 * Carries one boolean that is false unless set. Its reader is named hasSubscription rather than
 * following the get or is pattern.
 */
package com.syvero.trends.bean;

/**
 * RxBus event: whether the user now subscribes to any topic.
 */
public class SubscriptionStatusChangeEvent {

    private boolean subscription;

    public boolean hasSubscription() {
        return subscription;
    }

    public void setSubscription(boolean subscription) {
        this.subscription = subscription;
    }
}
