/*
 * At most one method runs per send, on the main thread; a canceled request gets neither.
 */
package com.syvero.network.common;

/**
 * Answer of one request: the body (text, or JSON for the JSON requests), or the failure with the
 * HTTP status, -1 when no answer came.
 */
public interface HttpResponseListener<T> {

    void onSuccess(T data);

    /**
     * @return true when the failure was handled
     */
    boolean onFail(int errorType);
}
