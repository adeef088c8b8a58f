/*
 * Wraps the caller's callbacks for one route: a result goes to resolve and an exception to reject,
 * and either is dropped when its callback is null. The class keeps no settled state, so every call
 * is forwarded as made, and resolve and reject can each reach the caller more than once.
 */
package com.solbeto.router;

/**
 * Handed by the router to a provider method that declares a VPromise parameter (callers never
 * pass one). The provider settles it, at once or later from another thread, and the router
 * forwards that to the caller's {@link Resolve} or {@link Reject}.
 */
public class VPromise {

    private final String tag;
    private final Resolve resolve;
    private final Reject reject;

    /**
     * @param tag     the route, "scheme://host/path"
     * @param resolve receives {@link #resolve(Object)}; may be null
     * @param reject  receives {@link #reject(Exception)}; may be null
     */
    public VPromise(String tag, Resolve resolve, Reject reject) {
        this.tag = tag;
        this.resolve = resolve;
        this.reject = reject;
    }

    /**
     * @return the route this promise belongs to, "scheme://host/path"
     */
    public String getTag() {
        return tag;
    }

    /**
     * resolve is a raw Resolve, so the call passes result on without any cast to the caller's T.
     */
    @SuppressWarnings("unchecked")
    public void resolve(Object result) {
        // With no callback the result is dropped silently.
        if (resolve != null) {
            resolve.call(result);
        }
    }

    public void reject(Exception e) {
        // Same rule as resolve: with no reject callback, the exception is dropped and the caller
        // never sees it.
        if (reject != null) {
            reject.call(e);
        }
    }
}
