/*
 * Base for requests whose body is a JSON string: it encodes the string as UTF-8 and labels it
 * application/json, leaving the parsing to subclasses.
 */
package com.syvero.toon.log.netroid.request;

import com.syvero.toon.log.netroid.Listener;
import com.syvero.toon.log.netroid.Request;

import java.nio.charset.Charset;

/**
 * A request that posts a JSON string as its body.
 *
 * @param <T> the result type
 */
public abstract class JsonRequest<T> extends Request<T> {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private final String mRequestBody;

    public JsonRequest(int method, String url, String requestBody, Listener<T> listener) {
        super(method, url, listener);
        mRequestBody = requestBody;
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }

    @Override
    public byte[] getBody() {
        // A null string gives a null body, which Request.execute sends as an empty POST body.
        return mRequestBody == null ? null : mRequestBody.getBytes(UTF_8);
    }
}
