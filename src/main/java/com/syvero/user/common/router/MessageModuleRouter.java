/*
 * Two fire-and-forget routes on messageProvider: one sends no parameters, and the other passes the
 * Application under the key application. Neither returns a result, because call() only sends the
 * request.
 */
package com.syvero.user.common.router;

import android.app.Application;

import com.solbeto.router.AndroidRouter;

import java.util.HashMap;
import java.util.Map;

/**
 * Message-module calls made at logout: close the IM connection and stop watching activities.
 */
public class MessageModuleRouter {

    public final String scheme = "toon";
    public final String host = "messageProvider";
    private final String path_destroyTMTP = "/destroyTMTP";
    private final String path_unregisterActivityListener = "/unregisterActivityListener";

    public void destroyTMTP() {
        AndroidRouter.open(scheme, host, path_destroyTMTP).call();
    }

    public void unregisterActivityListener(Application application) {
        Map<String, Object> params = new HashMap<>();
        params.put("application", application);
        AndroidRouter.open(scheme, host, path_unregisterActivityListener, params).call();
    }
}
