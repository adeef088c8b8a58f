/*
 * Shows short or long toast messages from any thread, always building and showing them on the main
 * thread. Every public method funnels into show, which drops empty text, resolves an application
 * context and then runs or posts one Runnable. As a result, the shared mToast is only read and
 * written on the main looper. Each new message cancels the one still on screen, so rapid calls
 * replace one another instead of queueing.
 */
package com.syvero.toon.common.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * 吐司工具：任意线程调用，在主线程显示
 */
public class ToastUtil {
    /**
     * Holds the toast on screen or the last one shown, so the next message can cancel it.
     */
    private static Toast mToast;

    private static void show(final Context context, final CharSequence text, final int duration) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // The application context is used instead of the caller's, so a posted toast never holds
        // an activity. With a null context the app-wide one is taken, and if that is also missing
        // nothing is shown.
        final Context ctx = context != null ? context.getApplicationContext() : AppContextUtils.getAppContext();
        if (ctx == null) {
            return;
        }
        Runnable r = new Runnable() {
            @Override
            public void run() {
                if (mToast != null) {
                    mToast.cancel();
                }
                mToast = Toast.makeText(ctx, text, duration);
                mToast.show();
            }
        };
        // On the main thread the toast is shown at once, and from any other thread it is posted.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            new Handler(Looper.getMainLooper()).post(r);
        }
    }

    public static void showTextViewPrompt(String text) {
        show(null, text, Toast.LENGTH_SHORT);
    }

    public static void showTextViewPrompt(int textRes) {
        show(null, AppContextUtils.getAppContext().getString(textRes), Toast.LENGTH_SHORT);
    }

    public static void showTextViewPrompt(Context context, String text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void showTextViewPromptShort(Context context, String text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void showTextViewPromptLong(Context context, String text) {
        show(context, text, Toast.LENGTH_LONG);
    }

    public static void showImageViewPromptShort(Context context, String text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void showImageViewPromptLong(Context context, String text) {
        show(context, text, Toast.LENGTH_LONG);
    }

    /**
     * 成功提示
     */
    public static void showOkToast(String text) {
        show(null, text, Toast.LENGTH_SHORT);
    }

    /**
     * 警告提示
     */
    public static void showWarnToast(String text) {
        show(null, text, Toast.LENGTH_SHORT);
    }

    /**
     * 错误提示
     */
    public static void showErrorToast(String text) {
        show(null, text, Toast.LENGTH_SHORT);
    }

    /**
     * 普通提示
     */
    public static void showVerboseToast(String text) {
        show(null, text, Toast.LENGTH_SHORT);
    }
}
