/*
 * Declares the routes, under scheme toon and host testProvider, that AndroidRouterTest calls
 * through Mirror_toon_testprovider: plain arguments, two overloads on one path, a VPromise
 * callback, a Context parameter, the provider itself, and a method that throws.
 */
package com.solbeto.router;

import android.content.Context;

import com.solbeto.annotations.RouterModule;
import com.solbeto.annotations.RouterPath;
import com.solbeto.router.interfaces.IRouter;

/**
 * Test-only provider behind Mirror_toon_testprovider: one route per kind of method the real
 * providers have.
 */
@RouterModule(host = "testProvider", scheme = "toon")
public class RouterTestProvider implements IRouter {

    /**
     * For example ("b", 2, true) gives "b:2", then "B:2".
     */
    @RouterPath("/join")
    public String join(String text, int count, boolean upper) {
        String joined = text + ":" + count;
        return upper ? joined.toUpperCase() : joined;
    }

    @RouterPath("/open")
    public String open(String talker) {
        return "open " + talker;
    }

    @RouterPath("/open")
    public String open(String talker, int backType) {
        return "open " + talker + " back " + backType;
    }

    /**
     * Returns nothing; its result reaches the caller only through promise.resolve or
     * promise.reject.
     */
    @RouterPath("/load")
    public void load(String key, VPromise promise) {
        if (key == null) {
            promise.reject(new IllegalArgumentException("no key"));
        } else {
            promise.resolve("loaded " + key);
        }
    }

    @RouterPath("/where")
    public Context where(Context context) {
        return context;
    }

    @RouterPath("/self")
    public Object self() {
        return this;
    }

    @RouterPath("/fail")
    public int fail() {
        // Always throws, so no int is ever returned.
        throw new IllegalStateException("failed");
    }
}
