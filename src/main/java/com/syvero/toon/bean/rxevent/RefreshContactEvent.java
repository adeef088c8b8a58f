/*
 * Carries one Object, set in the constructor and exposed only through getObj, so a receiver must
 * check its type before casting it.
 */
package com.syvero.toon.bean.rxevent;

/**
 * RxBus event to the contacts home: obj "customer" or "cooper" when the customer or partner
 * list of the company got data.
 */
public class RefreshContactEvent {

    private Object obj;

    public RefreshContactEvent(Object obj) {
        this.obj = obj;
    }

    public Object getObj() {
        return obj;
    }
}
