/*
 * Callback base for a request's outcome: only success has to be handled, and errors are ignored
 * unless onError is overridden.
 */
package com.syvero.toon.log.netroid;

/**
 * Told the outcome of a request, on the main thread.
 *
 * @param <T> the result type
 */
public abstract class Listener<T> {

    public abstract void onSuccess(T response);

    public void onError(NetroidError error) {
    }
}
