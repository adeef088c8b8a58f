/*
 * Base of the fluent builders. T is the subclass type, so url and header return it and a chain
 * keeps its subclass methods. Each subclass's build calls request() for a Request.Builder with url
 * and headers already set, then adds its method and body and wraps the result in a RequestCall.
 */
package com.syvero.toongine.nativeapi.common.net.request.builder;

import com.syvero.toongine.nativeapi.common.net.request.util.RequestCall;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * The common part of the engine's request builders: url and headers.
 */
public abstract class OkHttpRequestBuilder<T extends OkHttpRequestBuilder<T>> {

    protected String url;

    /**
     * A later entry with the same name replaces an earlier one, and request() sets each as a
     * single header.
     */
    protected final Map<String, String> headers = new HashMap<>();

    @SuppressWarnings("unchecked")
    public T url(String url) {
        this.url = url;
        return (T) this;
    }

    /**
     * Adds the headers (values as text); null adds none.
     */
    @SuppressWarnings("unchecked")
    public T header(Map<String, Object> headers) {
        if (headers != null) {
            for (Map.Entry<String, Object> entry : headers.entrySet()) {
                this.headers.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        return (T) this;
    }

    protected Request.Builder request() {
        // Request.Builder.url throws when url was never set or cannot be parsed as an http or
        // https url.
        Request.Builder builder = new Request.Builder().url(url);
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            builder.header(entry.getKey(), entry.getValue());
        }
        return builder;
    }

    public abstract RequestCall build();
}
