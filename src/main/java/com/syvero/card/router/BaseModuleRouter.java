package com.syvero.card.router;

import com.solvotec.logger.log.ToonLog;

import rx.Observable;

/**
 * Common part of the card module's routers: the error log of a failed route and a stand-in for a
 * route that gave no value.
 */
public class BaseModuleRouter {

    public static final String scheme = "toon";

    protected void printErrorLog(String tag, String host, String path, Exception e) {
        ToonLog.log_e(tag, "route failed: " + scheme + "://" + host + path + (e == null ? "" : " " + e));
    }

    /**
     * @return the observable, or one that ends with no items where the route gave none
     */
    protected <T> Observable<T> filterNull(Observable<T> observable) {
        return observable == null ? Observable.<T>empty() : observable;
    }
}
