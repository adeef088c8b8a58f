/*
 * Each constructor fixes networkResponse once: the message form leaves it null, the response form
 * keeps the answer and names it like "HTTP 404".
 */
package com.syvero.network.core.volley;

/**
 * A failed request: no answer (networkResponse null, e.g. no connection or a timeout) or an
 * answer with an HTTP error status.
 */
public class VolleyError extends Exception {

    public final NetworkResponse networkResponse;

    public VolleyError(String message, Throwable cause) {
        super(message, cause);
        networkResponse = null;
    }

    public VolleyError(NetworkResponse response) {
        super("HTTP " + response.statusCode);
        networkResponse = response;
    }

    /**
     * The HTTP status of the answer, or -1 when there was none.
     */
    public int getErrorType() {
        // A 503 answer gives 503; a timeout gives -1.
        return networkResponse == null ? -1 : networkResponse.statusCode;
    }
}
