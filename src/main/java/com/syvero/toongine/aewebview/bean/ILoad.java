/*
 * Callbacks the web view forwards to one listener: the url at each page start, the page start and
 * finish, load errors and title changes.
 */
package com.syvero.toongine.aewebview.bean;

import android.graphics.Bitmap;
import android.webkit.WebView;

/**
 * Page load events of the engine's web view.
 */
public interface ILoad {

    void onLocationHref(String url);

    void onPageStarted(WebView webView, String url, Bitmap favicon);

    void onPageFinished(WebView webView, String url);

    void onReceivedError(WebView view, int errorCode, String description, String failingUrl);

    void onTitleChange(String title);
}
