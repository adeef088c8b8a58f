/*
 * Looks up the toon code of the card an app was opened with, and publishes it both in a static
 * field and as a global event. The feed id comes from the OpenAppInfo, or from the default card
 * when it is empty. Success and failure are both posted to the main looper, so the field write and
 * the event happen together on the main thread.
 */
package com.syvero.toongine.nativeapi.common.code;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.syvero.toon.common.code.callback.UserCodeCallback;
import com.syvero.toon.common.code.model.GetToonCodeModel;
import com.syvero.toon.router.provider.app.OpenAppInfo;
import com.syvero.toongine.utils.event.bean.Key;

import syvero.com.app.appManager.utils.event.GlobalEventBus;
import syvero.com.app.appManager.utils.event.bean.GlobalBean;
import syvero.com.app.appManager.utils.event.bean.Value;

/**
 * The code an app asks for (open.getCode): the toon code of the card the app was opened with.
 * The result is kept in {@link #CODEKEY} and announced with event 303 (Key.GET_CODE), always after
 * the caller has returned.
 */
public class CodeKey {

    /**
     * Volatile, so readers on other threads see the latest code. It is "" before any lookup and
     * again after a failed one.
     */
    public static volatile String CODEKEY = "";

    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    public static void getCodeKey(Activity activity, OpenAppInfo info) {
        String feedId = TextUtils.isEmpty(info.feedId) ? GetToonCodeModel.getInstance().getmDefaultCard() : info.feedId;
        GetToonCodeModel.getInstance().getCodeFromOpenURI(feedId, new UserCodeCallback() {
            @Override
            public void onSuccess(String code) {
                announce(code, 0);
            }

            @Override
            public void onFail(int errorCode) {
                announce("", -1);
            }
        });
    }

    /**
     * Result 0 goes with "msg-success" and the code; -1 goes with "msg-failure" and an empty code.
     */
    private static void announce(final String code, final int result) {
        sMainHandler.post(new Runnable() {
            @Override
            public void run() {
                CODEKEY = code;
                GlobalEventBus.post(new GlobalBean(Key.GET_CODE, new Value(result, result == 0 ? "msg-success" : "msg-failure", code)));
            }
        });
    }
}
