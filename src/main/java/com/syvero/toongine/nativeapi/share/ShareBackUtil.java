/*
 * Both public entry points use one parser. It reads the text as a hierarchical URI, and its appId,
 * feedId, url and returnTag query parameters fill an OpenAppInfoToongine. There is one instance,
 * created eagerly, and it holds no state, so calls do not affect each other.
 */
package com.syvero.toongine.nativeapi.share;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.syvero.toongine.adapter.bean.OpenAppInfoToongine;

/**
 * Turns a shared link or a scanned code that points back into an app
 * (…?appId=…&url=…&returnTag=…) into the app's open information.
 */
public class ShareBackUtil {

    private static final ShareBackUtil sInstance = new ShareBackUtil();

    public static ShareBackUtil getInstance() {
        return sInstance;
    }

    /**
     * @return the app to open for the shared link, null when it names no app
     */
    public OpenAppInfoToongine getShareBackInfoCopy(Activity activity, String url) {
        return parse(url);
    }

    /**
     * @return the app to open for the scanned text, null when it names no app
     */
    public OpenAppInfoToongine getScanQRCodeBackInfo(Activity activity, String data) {
        return parse(data);
    }

    private OpenAppInfoToongine parse(String link) {
        if (TextUtils.isEmpty(link)) {
            return null;
        }
        Uri uri = Uri.parse(link);
        // Opaque URIs such as "mailto:x" have no query to read, so they return null before
        // getQueryParameter would throw UnsupportedOperationException.
        if (uri.isOpaque()) {
            return null;
        }
        String appId = uri.getQueryParameter("appId");
        if (TextUtils.isEmpty(appId)) {
            return null;
        }
        OpenAppInfoToongine info = new OpenAppInfoToongine();
        info.appId = appId;
        // feedId is null when absent. An empty url is turned into null, while feedId and returnTag
        // are passed on as they are.
        info.feedId = uri.getQueryParameter("feedId");
        String url = uri.getQueryParameter("url");
        info.url = TextUtils.isEmpty(url) ? null : url;
        info.setReturnTag(uri.getQueryParameter("returnTag"));
        return info;
    }
}
