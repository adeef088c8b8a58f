/*
 * Shared base of the workbench routers. value reads a route's result and call runs a route for its
 * effect; both log a failure with the full toon URL instead of throwing. toObservable adapts
 * whatever value came back into the Observable that the subclasses return.
 */
package com.syvero.toon.business.workbench.router;

import com.solbeto.router.AndroidRouter;
import com.solbeto.router.Reject;
import com.solvotec.logger.log.ToonLog;

import java.util.List;
import java.util.Map;

import rx.Observable;

/**
 * Common part of the workbench's routers: a route's value, logged where the route failed, and
 * a value made an observable.
 */
public class BaseModuleRouter {

    /**
     * Every route the subclasses open uses this scheme.
     */
    public static final String scheme = "toon";

    protected Object value(final String host, final String path, Map<String, Object> params) {
        return AndroidRouter.open(scheme, host, path, params).getValue(new Reject() {
            @Override
            public void call(Exception e) {
                ToonLog.log_e(getClass().getSimpleName(), "route failed: " + scheme + "://" + host + path + " " + e);
            }
        });
    }

    protected void call(final String host, final String path, Map<String, Object> params) {
        AndroidRouter.open(scheme, host, path, params).call(new Reject() {
            @Override
            public void call(Exception e) {
                ToonLog.log_e(getClass().getSimpleName(), "route failed: " + scheme + "://" + host + path + " " + e);
            }
        });
    }

    /**
     * @return the value as an observable: itself when it is one, else the value alone, or no
     * items for none
     */
    @SuppressWarnings("unchecked")
    protected static <T> Observable<T> toObservable(Object value) {
        // A provider that already answers with an Observable is passed through unchanged, so its
        // own scheduling and errors reach the caller.
        if (value instanceof Observable) {
            return (Observable<T>) value;
        }
        // The cast is unchecked. A value of the wrong type fails with ClassCastException only
        // where a subscriber uses the item.
        return value == null ? Observable.<T>empty() : Observable.just((T) value);
    }
}
