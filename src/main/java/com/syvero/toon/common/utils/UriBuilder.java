package com.syvero.toon.common.utils;

import android.text.TextUtils;

import org.json.JSONObject;

import java.util.Map;

/**
 * Builds an in-app link: toon://host[/path][?params={json of the map}].
 */
public class UriBuilder {

    /**
     * @return the link, or null without a host
     */
    public String build(String host, String path, Map<String, Object> map) {
        if (TextUtils.isEmpty(host)) {
            return null;
        }
        StringBuilder uri = new StringBuilder("toon://").append(host);
        if (!TextUtils.isEmpty(path)) {
            // A slash is added only when the path lacks one, so "list" and "/list" give the same
            // link.
            if (!path.startsWith("/")) {
                uri.append("/");
            }
            uri.append(path);
        }
        if (map != null && map.size() > 0) {
            uri.append("?params=").append(new JSONObject(map).toString());
        }
        return uri.toString();
    }
}
