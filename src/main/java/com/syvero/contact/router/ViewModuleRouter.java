/*
 * Shows dialogs through the view provider's /dialogUtils route. The three public overloads fill in
 * a missing title or button labels, and all of them funnel into one private method. That method
 * builds the params and returns the promise to the caller without calling it.
 */
package com.syvero.contact.router;

import android.content.Context;

import com.solbeto.router.AndroidRouter;
import com.solbeto.router.operators.CPromise;

import java.util.HashMap;

/**
 * Description : 弹窗 (viewProvider /dialogUtils); the promise resolves with the button chosen
 */
public class ViewModuleRouter {

    public static final String scheme = "toon";
    public static final String host = "viewProvider";

    /**
     * A message with an OK button.
     */
    public CPromise showDialog(Context context, String message) {
        // Sends null for both the title and the left button; the right button gets the platform's
        // OK label.
        return showDialog(context, null, message, null, context.getString(android.R.string.ok));
    }

    /**
     * A titled message with Cancel and OK (resolves 1 for OK).
     */
    public CPromise showDialog(Context context, String title, String message) {
        // The labels come from android.R.string, so they follow the device language; the left
        // button reads Cancel.
        return showDialog(context, title, message, context.getString(android.R.string.cancel),
                context.getString(android.R.string.ok));
    }

    /**
     * A message with the two buttons named.
     */
    public CPromise showDialog(Context context, String message, String btnLeftContent, String btnRightContent) {
        return showDialog(context, null, message, btnLeftContent, btnRightContent);
    }

    private CPromise showDialog(Context context, String title, String message, String btnLeftContent,
                                String btnRightContent) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("context", context);
        params.put("title", title);
        params.put("message", message);
        params.put("btnLeftContent", btnLeftContent);
        params.put("btnRightContent", btnRightContent);
        // A null title or button label is still put as a key holding null.
        return AndroidRouter.open(scheme, host, "/dialogUtils", params);
    }
}
