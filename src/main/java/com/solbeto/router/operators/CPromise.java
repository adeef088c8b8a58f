/*
 * Packs one router call (scheme, host, path, named params, positional values) and runs it on
 * demand. Every call and getValue overload funnels into run, which wraps the optional callbacks in
 * a VPromise, routes through AndroidRouter with a ParamsWrapper and reports the outcome. The map
 * and list are kept as given, not copied, so changes the caller makes before a call are seen by
 * it.
 */
package com.solbeto.router.operators;

import android.util.Log;

import com.solbeto.router.AndroidRouter;
import com.solbeto.router.ParamsWrapper;
import com.solbeto.router.Reject;
import com.solbeto.router.Resolve;
import com.solbeto.router.VPromise;

import java.util.List;
import java.util.Map;

/**
 * A route not yet run, as {@link AndroidRouter#open} returns it. Each call() or getValue() runs
 * the route once, synchronously on the calling thread. A result goes to the Resolve, a failure to
 * the Reject (logged when there is none); a route that nobody provides is such a failure.
 */
public class CPromise {

    private static final String TAG = "AndroidRouter";

    private final String scheme;
    private final String host;
    private final String path;
    private final Map<String, Object> params;
    private final List<Object> values;

    @SuppressWarnings("unchecked")
    public CPromise(String scheme, String host, String path, Map params, List values) {
        this.scheme = scheme;
        this.host = host;
        this.path = path;
        this.params = params;
        this.values = values;
    }

    public void call() {
        run(null, null);
    }

    public void call(Resolve resolve) {
        run(resolve, null);
    }

    public void call(Reject reject) {
        run(null, reject);
    }

    public void call(Resolve resolve, Reject reject) {
        run(resolve, reject);
    }

    /**
     * @return the result of the route, or null when it failed or settles only later
     */
    public Object getValue() {
        return run(null, null);
    }

    /**
     * @return the result of the route, or null when it failed (the Reject is told why) or
     * settles only later
     */
    public Object getValue(Reject reject) {
        return run(null, reject);
    }

    /**
     * @return the last result the route resolved with before returning, null if it failed
     */
    private Object run(final Resolve resolve, final Reject reject) {
        final String tag = scheme + "://" + host + path;
        // One-element arrays let the anonymous callbacks write back into run, since captured
        // locals must be final.
        final Object[] result = new Object[1];
        final boolean[] failed = new boolean[1];
        VPromise promise = new VPromise(tag, new Resolve<Object>() {
            @Override
            @SuppressWarnings("unchecked")
            public void call(Object value) {
                result[0] = value;
                if (resolve != null) {
                    resolve.call(value);
                }
            }
        }, new Reject() {
            @Override
            public void call(Exception e) {
                failed[0] = true;
                if (reject != null) {
                    reject.call(e);
                } else {
                    // With no Reject the failure is only logged, so a caller passing none never
                    // learns of it except through a null getValue result.
                    Log.w(TAG, "Route " + tag + " failed", e);
                }
            }
        });
        try {
            AndroidRouter.route(scheme, host, path, new ParamsWrapper(params, values, promise));
        } catch (Exception e) {
            // Any exception thrown while routing goes through the same Reject path as a failure
            // the provider reports itself.
            promise.reject(e);
        }
        // A promise settled after route returns still reaches the callbacks, but this return value
        // is already fixed by then.
        return failed[0] ? null : result[0];
    }
}
