/*
 * Shared helpers for the recommend routers. printErrorLog writes one error line per failed route.
 * convert wraps a CPromise so its result is re-typed before the caller sees it. The result is
 * serialized to JSON with Gson and parsed back as the requested Type, so fields carry over by
 * name.
 */
package com.syvero.toon.business.recommend.chatrecommend.router;

import com.google.gson.Gson;
import com.solbeto.router.Reject;
import com.solbeto.router.Resolve;
import com.solbeto.router.operators.CPromise;
import com.solvotec.logger.log.ToonLog;

import java.lang.reflect.Type;

/**
 * Base of the recommend routers: logs a route that failed, and hands a route's answer over in
 * this module's own bean classes.
 */
public class ChatRecommendBaseModuleRouter {

    protected void printErrorLog(String tag, String scheme, String host, String path, Exception e) {
        // A null exception still logs, with an empty message part.
        ToonLog.log_e(tag, "route failed: " + scheme + "://" + host + path + " " + (e == null ? "" : e.getMessage()));
    }

    /**
     * @return the route, whose answer reaches the caller's Resolve converted to the type given
     * (another module's beans become this module's beans of the same fields)
     */
    protected CPromise convert(final CPromise route, final Type type) {
        // The five nulls go to CPromise's constructor. Both call methods are overridden here, and
        // both delegate to the wrapped route.
        return new CPromise(null, null, null, null, null) {
            @Override
            public void call(Resolve resolve) {
                call(resolve, null);
            }

            @Override
            public void call(final Resolve resolve, Reject reject) {
                route.call(new Resolve<Object>() {
                    @Override
                    @SuppressWarnings("unchecked")
                    public void call(Object result) {
                        if (resolve != null) {
                            Gson gson = new Gson();
                            // Example: a list of another module's forum objects becomes
                            // List<ChatRecommendForumBean>, and fields whose names differ are left
                            // null. A null result stays null without going through Gson. With no
                            // resolve, the result is dropped.
                            resolve.call(result == null ? null : gson.fromJson(gson.toJson(result), type));
                        }
                    }
                }, reject);
            }
        };
    }
}
