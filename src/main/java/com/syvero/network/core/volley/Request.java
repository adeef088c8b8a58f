/*
 * Holds the method, tag, retry policy and canceled flag that RequestQueue reads, while subclasses
 * supply the URL, parsing and delivery. The queue calls getUrl, getHeaders and getBody on a
 * network thread for each attempt.
 */
package com.syvero.network.core.volley;

import java.util.Collections;
import java.util.Map;

/**
 * One HTTP request of the queue. Subclasses give the body and turn the answer into the result
 * delivered to their listener.
 */
public abstract class Request<T> {

    public interface Method {
        int GET = 0;
        int POST = 1;
    }

    private final int mMethod;

    private RetryPolicy mRetryPolicy;

    private Object mTag;

    /**
     * Volatile because cancel runs on callers' threads while network threads and the main-thread
     * delivery read it.
     */
    private volatile boolean mCanceled;

    protected Request(int method) {
        mMethod = method;
        // Default: a 10 s timeout and one retry with multiplier 1.0, so at most two attempts, of
        // 10 s and then 20 s.
        mRetryPolicy = new DefaultRetryPolicy(10 * 1000, 1, 1.0f);
    }

    public int getMethod() {
        return mMethod;
    }

    public abstract String getUrl();

    public Map<String, String> getHeaders() {
        return Collections.emptyMap();
    }

    /**
     * The body of a POST, null for none.
     */
    public byte[] getBody() {
        return null;
    }

    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }

    public Request<?> setRetryPolicy(RetryPolicy retryPolicy) {
        mRetryPolicy = retryPolicy;
        return this;
    }

    public RetryPolicy getRetryPolicy() {
        return mRetryPolicy;
    }

    public Request<?> setTag(Object tag) {
        mTag = tag;
        return this;
    }

    public Object getTag() {
        return mTag;
    }

    /**
     * Only marks the request; an attempt already in flight runs to its end, and its result is then
     * dropped.
     */
    public void cancel() {
        mCanceled = true;
    }

    public boolean isCanceled() {
        return mCanceled;
    }

    /**
     * Runs on a network thread; an exception here is delivered as an error.
     */
    public abstract T parseNetworkResponse(NetworkResponse response) throws Exception;

    /**
     * Runs on the main thread.
     */
    public abstract void deliverResponse(T response);

    /**
     * Runs on the main thread.
     */
    public abstract void deliverError(VolleyError error);
}
