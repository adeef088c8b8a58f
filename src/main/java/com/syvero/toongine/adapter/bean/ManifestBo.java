/*
 * An immutable value passed to ToongineView.loadManifest. ToongineActivity always passes WEBVIEW
 * and fills either entryUrl or appInfo, never both, depending on whether the opened app has a url.
 */
package com.syvero.toongine.adapter.bean;

import com.syvero.toon.router.provider.app.OpenAppInfo;

/**
 * What the engine loads: the source type (WEBVIEW or WEEX), the entry url, and the app whose
 * unpacked pages the manager announces (null for a plain url).
 */
public class ManifestBo {

    private String sourceType;

    private String entryUrl;

    private OpenAppInfo appInfo;

    public ManifestBo(String sourceType, String entryUrl, OpenAppInfo appInfo) {
        this.sourceType = sourceType;
        this.entryUrl = entryUrl;
        this.appInfo = appInfo;
    }

    public String getSourceType() {
        return sourceType;
    }

    public String getEntryUrl() {
        return entryUrl;
    }

    public OpenAppInfo getAppInfo() {
        return appInfo;
    }
}
