/*
 * Each route gets the calling Activity to open from; the back routes take a url or scanned-code
 * text instead of an OpenAppInfo.
 */
package com.syvero.toongine.adapter.provider;

import android.app.Activity;

import com.syvero.toon.router.provider.app.OpenAppInfo;

/**
 * The engine's routes that open apps.
 */
public interface IToongineProvider {

    void openAppAtToongine(Activity activity, OpenAppInfo appInfo);

    void openBackAppAtToongine(Activity activity, String url);

    void openScanQRCodeBackAppAtToongine(Activity context, String data);
}
