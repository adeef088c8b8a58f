/*
 * Callback for the failure side of a route, called with the exception that ended it.
 */
package com.solbeto.router;

/**
 * Receives the failure of a route: no provider for the host, no such path, or the exception the
 * provider method threw or passed to {@link VPromise#reject(Exception)}.
 */
public interface Reject {

    void call(Exception e);
}
