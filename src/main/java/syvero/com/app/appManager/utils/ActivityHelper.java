/*
 * Posts through a Handler on the main Looper, so toast may be called from any thread, including an
 * AsyncTask worker; a null context is dropped, while the text is passed to ToastUtil unchecked.
 */
package syvero.com.app.appManager.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.syvero.toon.common.utils.ToastUtil;

/**
 * Screen helpers of the light-app manager and the engine.
 */
public class ActivityHelper {

    /**
     * Shows the text as a short toast, on the UI thread.
     */
    public static void toast(final Context context, final String text) {
        if (context == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showTextViewPromptShort(context, text);
            }
        });
    }
}
