package com.syvero.card.router;

import com.google.gson.Gson;
import com.solbeto.router.AndroidRouter;
import com.solbeto.router.Reject;
import com.solvotec.logger.log.ToonLog;

import java.lang.reflect.Type;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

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

    /**
     * Runs the route for its value; a failed route is logged and gives null.
     */
    protected Object value(final String host, final String path, Map<String, Object> params) {
        return value(host, path, params, null);
    }

    /**
     * @param failure where given, takes the exception of a failed route
     */
    protected Object value(final String host, final String path, Map<String, Object> params,
                           final Exception[] failure) {
        return AndroidRouter.open(scheme, host, path, params).getValue(new Reject() {
            @Override
            public void call(Exception e) {
                if (failure != null) {
                    // Fills the caller's slot so it can tell a rejected route from one that
                    // answered null.
                    failure[0] = e;
                }
                printErrorLog(getClass().getSimpleName(), host, path, e);
            }
        });
    }

    /**
     * The route's value (or the items of the observable it gives) as the type the card module
     * reads: kept where it is one already, else carried over field by field (the providers answer
     * with their own beans). A failed route ends with its exception.
     */
    protected <T> Observable<T> observe(String host, String path, Map<String, Object> params, final Type type) {
        Exception[] failure = new Exception[1];
        Object value = value(host, path, params, failure);
        if (failure[0] != null) {
            return Observable.error(failure[0]);
        }
        // A plain value, null included, becomes a single item, so a route that answered nothing
        // still emits one null.
        Observable<?> source = value instanceof Observable ? (Observable<?>) value : Observable.just(value);
        return source.map(new Func1<Object, T>() {
            @Override
            public T call(Object item) {
                return convert(item, type);
            }
        });
    }

    @SuppressWarnings("unchecked")
    protected static <T> T convert(Object item, Type type) {
        // null and values already of the wanted class come back unchanged; a generic Type is never
        // a Class, so it always takes the Gson path.
        if (item == null || (type instanceof Class && ((Class<?>) type).isInstance(item))) {
            return (T) item;
        }
        Gson gson = new Gson();
        // Serialises the provider's bean to JSON and reads it back as the wanted type, so fields
        // match by name; a field missing on either side keeps its default.
        return gson.fromJson(gson.toJson(item), type);
    }
}
