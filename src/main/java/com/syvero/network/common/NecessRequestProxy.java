/*
 * Wraps another request for the queue: URL, headers, body, parsing and success all pass through to
 * it, while the proxy holds the retry state and decides what happens to errors. A parked proxy is
 * the same object, so it can be queued again with its reset policy.
 */
package com.syvero.network.common;

import com.syvero.network.core.volley.DefaultRetryPolicy;
import com.syvero.network.core.volley.NetworkResponse;
import com.syvero.network.core.volley.Request;
import com.syvero.network.core.volley.RequestQueue;
import com.syvero.network.core.volley.VolleyError;
import com.syvero.toon.common.utils.AppContextUtils;
import com.syvero.toon.common.utils.NetWorkUtils;

import java.util.List;
import java.util.Map;

/**
 * A request that must get through (more than one retry): when it fails without an answer while
 * the device is offline, it parks itself in the waiting list, which CoreService replays when the
 * network is back, instead of reporting the failure. Everything else goes to the wrapped request.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class NecessRequestProxy extends Request<Object> {

    private final Request mRequest;

    private final List<Request> mWaitList;

    private final int mTimeoutMs;

    private final int mMaxNumRetries;

    // The wrapped request must carry a DefaultRetryPolicy or the cast throws; its current timeout
    // and retry limit are kept so a replay can start over with them.
    public NecessRequestProxy(Request request, RequestQueue queue, List<Request> waitList) {
        super(request.getMethod());
        mRequest = request;
        mWaitList = waitList;
        DefaultRetryPolicy policy = (DefaultRetryPolicy) request.getRetryPolicy();
        mTimeoutMs = policy.getCurrentTimeout();
        mMaxNumRetries = policy.getMaxNumRetries();
        // The same policy object is shared with the wrapped request, not copied.
        setRetryPolicy(policy);
        // Copying the tag lets cancelAll(tag) reach the proxy, which is the object the queue
        // tracks.
        setTag(request.getTag());
    }

    @Override
    public String getUrl() {
        return mRequest.getUrl();
    }

    @Override
    public Map<String, String> getHeaders() {
        return mRequest.getHeaders();
    }

    @Override
    public byte[] getBody() {
        return mRequest.getBody();
    }

    @Override
    public String getBodyContentType() {
        return mRequest.getBodyContentType();
    }

    @Override
    public void cancel() {
        // Both are marked, so the queue drops the delivery and the wrapped request is canceled as
        // well.
        super.cancel();
        mRequest.cancel();
    }

    @Override
    public Object parseNetworkResponse(NetworkResponse response) throws Exception {
        return mRequest.parseNetworkResponse(response);
    }

    @Override
    public void deliverResponse(Object response) {
        mRequest.deliverResponse(response);
    }

    @Override
    public void deliverError(VolleyError error) {
        // An HTTP error status, or a no-answer failure while a connection is reported, goes on to
        // the wrapped request's listener.
        if (error.networkResponse == null
                && !NetWorkUtils.isNetworkAvailable(AppContextUtils.getAppContext())) {
            // a fresh policy, so the replay gets all its attempts again
            setRetryPolicy(new DefaultRetryPolicy(mTimeoutMs, mMaxNumRetries, 1.0f));
            synchronized (mWaitList) {
                mWaitList.add(this);
            }
            return;
        }
        mRequest.deliverError(error);
    }
}
