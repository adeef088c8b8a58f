/*
 * Builds a request for any method name. A text/plain body is attached only when OkHttp's
 * HttpMethod says the method permits one, and it is empty when no body was given.
 */
package com.syvero.toongine.nativeapi.common.net.request.builder;

import com.syvero.toongine.nativeapi.common.net.request.util.RequestCall;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.internal.http.HttpMethod;

/**
 * A request of another method (PUT, DELETE, HEAD, ...) with a text body where the method takes one.
 */
public class OtherRequestBuilder extends OkHttpRequestBuilder<OtherRequestBuilder> {

    private final String method;

    private String requestBody;

    public OtherRequestBuilder(String method) {
        this.method = method;
    }

    public OtherRequestBuilder requestBody(String requestBody) {
        this.requestBody = requestBody;
        return this;
    }

    @Override
    public RequestCall build() {
        RequestBody body = null;
        if (HttpMethod.permitsRequestBody(method)) {
            body = RequestBody.create(MediaType.parse("text/plain; charset=utf-8"), requestBody == null ? "" : requestBody);
        }
        // A method that requires a body, e.g. PUT, gets at least the empty one. GET and HEAD get a
        // null body, as OkHttp demands for them.
        return new RequestCall(request().method(method, body).build());
    }
}
