/*
 * Carries one flag, set in the constructor and read directly as the public field isConnect.
 */
package com.syvero.toon.bean.rxevent;

/**
 * RxBus event sent when the network connection comes or goes.
 */
public class EventNetChange {

    public boolean isConnect;

    public EventNetChange(boolean isConnect) {
        this.isConnect = isConnect;
    }
}
