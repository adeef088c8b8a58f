/*
 * Asks the viewProvider host for a one-button notice dialog and returns the CPromise from
 * AndroidRouter.open without running it. The caller decides how to run it and how to handle a
 * failure. The scheme is fixed here instead of inherited from BaseModuleRouter.
 */
package com.syvero.card.router.bean;

import android.app.Activity;

import com.solbeto.router.AndroidRouter;
import com.solbeto.router.operators.CPromise;

import java.util.HashMap;

/**
 * The card module's dialogs (viewProvider /dialogUtils).
 */
public class ViewModuleRouter {

    private static final String scheme = "toon";
    private static final String host = "viewProvider";

    /**
     * A titled notice with one OK button.
     */
    public CPromise showOneButtonNoticeDialog(Activity activity, String title, String message) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("context", activity);
        params.put("title", title);
        params.put("message", message);
        // The button text is the platform's OK string, read through the activity so it follows the
        // activity's locale.
        params.put("btnRightContent", activity.getString(android.R.string.ok));
        return AndroidRouter.open(scheme, host, "/dialogUtils", params);
    }
}
