/*
 * Gives the routers their shared failure logging and null guard: subclasses call printLog from a
 * route's Reject callback and wrap returned observables in filterNull.
 */
package com.syvero.content.router;

import com.solvotec.logger.log.ToonLog;

import rx.Observable;

/**
 * Base of the routers: logs a route that failed and keeps a null route result out of the
 * callers' Rx chains.
 */
public class BaseModuleRouter {

    protected void printLog(String scheme, String host, String path) {
        ToonLog.log_e(getClass().getSimpleName(), "route failed: " + scheme + "://" + host + path);
    }

    protected void printErrorLog(String tag, String scheme, String host, String path, Exception e) {
        // A null exception logs only the route.
        ToonLog.log_e(tag, "route failed: " + scheme + "://" + host + path + " " + (e == null ? "" : e.getMessage()));
    }

    /**
     * @return the observable, or an empty one when the route gave none
     */
    protected <T> Observable<T> filterNull(Observable<T> observable) {
        // An empty observable completes without emitting, so a chain on it finishes without
        // calling onNext.
        return observable == null ? Observable.<T>empty() : observable;
    }
}
