/*
 * Carries one int status fixed in the constructor; there is no setter, so the value can't change
 * after the event is posted.
 */
package com.syvero.toon.bean.rxevent;

/**
 * RxBus event sent when the router bootstrap has finished; 0 means the domain table is ready.
 */
public class RouterEvent {

    private int status;

    public RouterEvent(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
