/*
 * Immutable holder that Request.execute builds for each 2xx answer and passes to the subclass's
 * parseNetworkResponse; charset is UTF-8 when the server names none.
 */
package com.syvero.toon.log.netroid;

/**
 * The raw answer to a request: status, body bytes and the charset of the body.
 */
public class NetworkResponse {

    public final int statusCode;
    public final byte[] data;
    public final String charset;

    public NetworkResponse(int statusCode, byte[] data, String charset) {
        this.statusCode = statusCode;
        this.data = data;
        this.charset = charset;
    }
}
