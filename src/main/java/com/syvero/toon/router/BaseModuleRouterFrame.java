/*
 * Routes every request, as scheme toon plus a provider host and a path, to AndroidRouter in one of
 * two forms. value() returns whatever the route gives, while call() fires and forgets. Both log a
 * failure with the subclass name and the full route and never pass the exception on. observable()
 * wraps value() and turns any result that is not an Observable into an empty one.
 */
package com.syvero.toon.router;

import com.solbeto.router.AndroidRouter;
import com.solbeto.router.Reject;
import com.solvotec.logger.log.ToonLog;

import java.util.Map;

import rx.Observable;

/**
 * Common part of the profile pages' routers (*ModuleRouterFrame): a route's value or call,
 * logged where the route failed.
 */
public class BaseModuleRouterFrame {

    public static final String scheme = "toon";

    protected Object value(final String host, final String path, Map<String, Object> params) {
        return AndroidRouter.open(scheme, host, path, params).getValue(new Reject() {
            @Override
            public void call(Exception e) {
                // getClass() gives the concrete subclass, so the log names the router that made
                // the request.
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
     * @return the route's observable, or one with no items where the route gave none
     */
    @SuppressWarnings("unchecked")
    protected <T> Observable<T> observable(String host, String path, Map<String, Object> params) {
        Object value = value(host, path, params);
        // Anything else, including null from a failed route, becomes Observable.empty().
        // Subscribers then get onCompleted with no items and no onError.
        return value instanceof Observable ? (Observable<T>) value : Observable.<T>empty();
    }
}
