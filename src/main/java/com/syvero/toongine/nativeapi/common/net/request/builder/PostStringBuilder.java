/*
 * Posts the content unchanged; only its first non-blank character picks the media type.
 */
package com.syvero.toongine.nativeapi.common.net.request.builder;

import com.syvero.toongine.nativeapi.common.net.request.util.RequestCall;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * A POST of a text body (JSON when it looks like JSON, else plain text).
 */
public class PostStringBuilder extends OkHttpRequestBuilder<PostStringBuilder> {

    private String content = "";

    public PostStringBuilder content(String content) {
        this.content = content == null ? "" : content;
        return this;
    }

    @Override
    public RequestCall build() {
        String trimmed = content.trim();
        // e.g. "  {"a":1}" goes as application/json and "a=1" as text/plain. The body sent keeps
        // the untrimmed content.
        String type = trimmed.startsWith("{") || trimmed.startsWith("[") ? "application/json; charset=utf-8"
                : "text/plain; charset=utf-8";
        return new RequestCall(request().post(RequestBody.create(MediaType.parse(type), content)).build());
    }
}
