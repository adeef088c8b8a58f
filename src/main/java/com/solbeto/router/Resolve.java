/*
 * Callback for the success side of a route; VPromise calls it through a raw type, so nothing
 * checks the result against T beforehand.
 */
package com.solbeto.router;

/**
 * Receives the result of a route: the return value of the provider method, or what the provider
 * passed to {@link VPromise#resolve(Object)}.
 *
 * @param <T> type the caller expects
 */
public interface Resolve<T> {

    void call(T result);
}
