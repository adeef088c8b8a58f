/*
 * Takes notifications from page JavaScript through a @JavascriptInterface method, parses the JSON
 * string with Gson into a NotifyCallback, and passes it to the registered NotifyCallBackListener
 * according to its type field. Empty input, a null parse result or an empty type end the call
 * silently, and if no listener is set every notification is dropped.
 */
package com.syvero.toon.webH5.bean;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syvero.toon.webH5.callback.NotifyCallBackListener;

public class WebToonNotify {
    private NotifyCallBackListener mNotifyCallBackListener;

    /**
     * May be replaced at any time; setting null makes later notifications be ignored.
     */
    public void setNotifyCallBackListener(NotifyCallBackListener notifyCallBackListener) {
        mNotifyCallBackListener = notifyCallBackListener;
    }

    /**
     * WebView calls this on a background thread, not the UI thread, so the listener methods run
     * off the main thread.
     */
    @JavascriptInterface
    public void getNotification(String callbackObjectString) {
        if (TextUtils.isEmpty(callbackObjectString)) {
            return;
        }
        // Malformed JSON makes Gson throw JsonSyntaxException, which this method does not catch.
        NotifyCallback notifyCallback = new Gson().fromJson(callbackObjectString, new TypeToken<NotifyCallback>() {
        }.getType());
        if (notifyCallback == null) {
            return;
        }
        String type = notifyCallback.getType();
        if (TextUtils.isEmpty(type)) {
            return;
        }
        // openNative receives only the URL, while the other types receive the whole parsed object.
        switch (type) {
            case "openNative":
                if (mNotifyCallBackListener != null) {
                    mNotifyCallBackListener.openNative(notifyCallback.getUrl());
                }
                break;
            case "openMwap":
                if (mNotifyCallBackListener != null) {
                    mNotifyCallBackListener.openMWap(notifyCallback);
                }
                break;
            case "openRichDetail":
                if (mNotifyCallBackListener != null) {
                    mNotifyCallBackListener.openRichDetail(notifyCallback);
                }
                break;
            case "openInfo":
                if (mNotifyCallBackListener != null) {
                    mNotifyCallBackListener.openInfo(notifyCallback);
                }
                break;
            case "openHtml":
                if (mNotifyCallBackListener != null) {
                    mNotifyCallBackListener.openHtml(notifyCallback);
                }
                break;
            case "openBanner":
                if (mNotifyCallBackListener != null) {
                    // openBanner is routed to openHtml, and the object that reaches openHtml still
                    // carries the type openBanner.
                    notifyCallback.setType("openBanner");
                    mNotifyCallBackListener.openHtml(notifyCallback);
                }
                break;
            default:
                // Any other non-empty type goes to handleNotify, so unknown types still reach the
                // listener.
                if (mNotifyCallBackListener != null) {
                    mNotifyCallBackListener.handleNotify(notifyCallback);
                }
                break;
        }
    }
}
