/*
 * RequestQueue calls retry after each attempt that got no answer; OkHttpStack reads the current
 * timeout before every attempt.
 */
package com.syvero.network.core.volley;

/**
 * Timeout and retry rules of one request.
 */
public interface RetryPolicy {

    int getCurrentTimeout();

    int getCurrentRetryCount();

    /**
     * Prepares the next attempt after the error, or throws it when no attempt is left.
     */
    void retry(VolleyError error) throws VolleyError;
}
