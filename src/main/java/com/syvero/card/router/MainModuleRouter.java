/*
 * Passes the card module's requests to the main screen through AndroidRouter under the host
 * mainProvider. Each open method packs its arguments into a map under fixed keys and fires one
 * path, while isExistMainActivity reads a value back. Failures go to a Reject that logs them with
 * printErrorLog, and nothing is thrown to the caller.
 */
package com.syvero.card.router;

import android.content.Context;

import com.solbeto.router.AndroidRouter;
import com.solbeto.router.Reject;

import java.util.HashMap;
import java.util.Map;

/**
 * The card module's routes to the main screen (mainProvider).
 */
public class MainModuleRouter extends BaseModuleRouter {

    private static final String host = "mainProvider";

    /**
     * Opens the main screen at the tab index, showing the card.
     */
    public void openMainActivity(Context context, int index, String feedId) {
        Map<String, Object> params = new HashMap<>();
        params.put("context", context);
        params.put("index", index);
        params.put("feedId", feedId);
        // The key is sent with an empty value rather than left out, so both overloads send the
        // same cardType key.
        params.put("cardType", "");
        open("/openMainActivityForFeedId", params);
    }

    /**
     * @param isClearTask start the main screen afresh, over nothing else
     */
    public void openMainActivity(Context context, int index, String feedId, String cardType, boolean isClearTask) {
        Map<String, Object> params = new HashMap<>();
        params.put("context", context);
        params.put("index", index);
        params.put("feedId", feedId);
        params.put("cardType", cardType);
        params.put("isClearTask", isClearTask);
        open("/openMainActivityIsClearTask", params);
    }

    /**
     * Asks the main module whether its screen exists. A failure, a null or any answer other than
     * Boolean.TRUE yields false.
     */
    public boolean isExistMainActivity() {
        Object exist = AndroidRouter.open(scheme, host, "/isExistMainActivity").getValue(new Reject() {
            @Override
            public void call(Exception e) {
                printErrorLog(MainModuleRouter.class.getSimpleName(), host, "/isExistMainActivity", e);
            }
        });
        return Boolean.TRUE.equals(exist);
    }

    /**
     * Shared by both openers: it fires the path with call() and on failure logs the class, host
     * and path. The path is final so the anonymous Reject can read it.
     */
    private void open(final String path, Map<String, Object> params) {
        AndroidRouter.open(scheme, host, path, params).call(new Reject() {
            @Override
            public void call(Exception e) {
                printErrorLog(MainModuleRouter.class.getSimpleName(), host, path, e);
            }
        });
    }
}
