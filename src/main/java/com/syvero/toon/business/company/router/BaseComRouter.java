/*
 * Route helpers the company routers share, always with the "toon" scheme. value runs a route
 * synchronously for its value and logs any failure under the subclass's name. observe builds on
 * value: a failure reported by then becomes Observable.error, and otherwise the value, or each
 * item of an observable value, is converted to the requested type.
 */
package com.syvero.toon.business.company.router;

import com.google.gson.Gson;
import com.solbeto.router.AndroidRouter;
import com.solbeto.router.Reject;
import com.solvotec.logger.log.ToonLog;

import java.lang.reflect.Type;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

/**
 * What the company screens' routers share: a route run for its value (a failed one logged), and
 * its value as an observable of the type the company screens read.
 */
abstract class BaseComRouter {

    static final String scheme = "toon";

    /**
     * @param failure where given, takes the exception of a failed route
     */
    Object value(final String host, final String path, Map<String, Object> params, final Exception[] failure) {
        return AndroidRouter.open(scheme, host, path, params).getValue(new Reject() {
            @Override
            public void call(Exception e) {
                // A null array means the caller only wants the failure logged.
                if (failure != null) {
                    failure[0] = e;
                }
                // getClass() gives the subclass, so the log tag names the router, such as
                // TrendsRouter.
                ToonLog.log_e(BaseComRouter.this.getClass().getSimpleName(),
                        "route failed: " + scheme + "://" + host + path + " " + e);
            }
        });
    }

    /**
     * The route's value (or the items of the observable it gives) as the type; a failed route
     * ends with its exception.
     */
    <T> Observable<T> observe(String host, String path, Map<String, Object> params, final Type type) {
        Exception[] failure = new Exception[1];
        Object value = value(host, path, params, failure);
        // The array is read right after value returns, so only a failure reported by then becomes
        // Observable.error.
        if (failure[0] != null) {
            return Observable.error(failure[0]);
        }
        // An Observable value is mapped item by item. Any other value, null included, becomes a
        // single item.
        Observable<?> source = value instanceof Observable ? (Observable<?>) value : Observable.just(value);
        return source.map(new Func1<Object, T>() {
            @SuppressWarnings("unchecked")
            @Override
            public T call(Object item) {
                // Null passes as null. An item that is already an instance of a Class type passes
                // unchanged. For a generic type such as List<X>, the item is always converted,
                // even when it already is a list.
                if (item == null || (type instanceof Class && ((Class<?>) type).isInstance(item))) {
                    return (T) item;
                }
                // The item round-trips through JSON. For example, a map holding a TrendsStatus's
                // fields becomes a TrendsStatus.
                Gson gson = new Gson();
                return gson.fromJson(gson.toJson(item), type);
            }
        });
    }
}
