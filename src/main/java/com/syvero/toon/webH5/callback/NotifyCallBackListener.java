/*
 * Receives requests, carried as NotifyCallback data or a string, to open info, mobile-web, HTML,
 * native or rich-detail views, or to handle a notification.
 */
package com.syvero.toon.webH5.callback;

import com.syvero.toon.webH5.bean.NotifyCallback;

public interface NotifyCallBackListener {
    void openInfo(NotifyCallback callbackBean);

    void openMWap(String target);

    void openMWap(NotifyCallback callbackBean);

    void openHtml(NotifyCallback callbackBean);

    void openNative(String protocol);

    void handleNotify(NotifyCallback callbackBean);

    void openRichDetail(NotifyCallback callbackBean);
}
