/*
 * Sends params as a form-encoded POST body, values as String.valueOf text. With no params the body
 * is empty, but the request is still a POST.
 */
package com.syvero.toongine.nativeapi.common.net.request.builder;

import com.syvero.toongine.nativeapi.common.net.request.util.RequestCall;

import java.util.Map;

import okhttp3.FormBody;

/**
 * A form POST of the params.
 */
public class PostMapBuilder extends OkHttpRequestBuilder<PostMapBuilder> {

    private Map<String, Object> params;

    public PostMapBuilder params(Map<String, Object> params) {
        this.params = params;
        return this;
    }

    @Override
    public RequestCall build() {
        FormBody.Builder body = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                // A null value is sent as the text "null".
                body.add(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        return new RequestCall(request().post(body.build()).build());
    }
}
