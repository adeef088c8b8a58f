/*
 * Builds viewProvider dialog routes. The private open() packs the context, title, message and both
 * button labels into a map and returns the promise without calling it. The public methods either
 * fire that promise at once or hand it back, so the caller can wait for the pressed button.
 * One-button dialogs pass no left label and the localized OK text on the right.
 */
package com.syvero.user.common.router;

import android.content.Context;

import com.solbeto.router.AndroidRouter;
import com.solbeto.router.operators.CPromise;

import java.util.HashMap;
import java.util.Map;

import syvero.com.user.R;

/**
 * Shows the shared dialogs of viewProvider (/dialogUtils); the promise a caller gets resolves with
 * the pressed button, 1 for the right one and 2 for the left one (-1 when closed without a button).
 */
public class DialogUtilRouter {

    public final String scheme = "toon";
    public final String host = "viewProvider";
    private final String path_dialogUtils = "/dialogUtils";

    /**
     * Nothing is shown until the returned promise is called, so the caller decides whether to
     * call() it or attach handlers.
     */
    private CPromise open(Context context, String title, String message, String btnLeftContent, String btnRightContent) {
        Map<String, Object> params = new HashMap<>();
        params.put("context", context);
        params.put("title", title);
        params.put("message", message);
        params.put("btnLeftContent", btnLeftContent);
        params.put("btnRightContent", btnRightContent);
        return AndroidRouter.open(scheme, host, path_dialogUtils, params);
    }

    /**
     * 单按钮提示框
     */
    public void showDialogOneBtn(Context context, String title, String message) {
        // Fires the promise and drops its result, so the pressed button is never reported here.
        showDialogOneBtnHaveGetValues(context, title, message).call();
    }

    /**
     * 单按钮提示框，点击结果由返回的CPromise给出
     */
    public CPromise showDialogOneBtnHaveGetValues(Context context, String title, String message) {
        return open(context, title, message, null, context.getString(R.string.ok));
    }

    /**
     * 双按钮提示框
     */
    public CPromise showDialogTwoBtn(Context context, String title, String message, String btnLeftContent, String btnRightContent) {
        return open(context, title, message, btnLeftContent, btnRightContent);
    }
}
