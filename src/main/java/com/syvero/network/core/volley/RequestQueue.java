/*
 * add records a request and hands it to a pool of network threads, where perform runs attempts
 * until one succeeds, one fails for good, or the request is canceled. finish takes the request out
 * of the tracked set and posts delivery to the main thread, where the canceled flag is checked
 * once more.
 */
package com.syvero.network.core.volley;

import android.os.Handler;
import android.os.Looper;

import com.syvero.network.core.volley.toolbox.HttpStack;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs requests on a few network threads through the HTTP stack, retries them by their retry
 * policy and delivers results and errors on the main thread, unless they were canceled.
 */
public class RequestQueue {

    public interface RequestFilter {
        boolean apply(Request<?> request);
    }

    /**
     * At most four attempts run at once; further requests wait in the executor's queue.
     */
    private static final int THREAD_COUNT = 4;

    private final HttpStack mStack;

    private final NetworkLog mLog;

    /**
     * Requests between add and finish, guarded by locking the set itself; cancelAll reaches only
     * these.
     */
    private final Set<Request<?>> mCurrentRequests = new HashSet<>();

    private final Handler mDelivery = new Handler(Looper.getMainLooper());

    private final ExecutorService mExecutor = Executors.newFixedThreadPool(THREAD_COUNT, new ThreadFactory() {
        private final AtomicInteger mCount = new AtomicInteger();

        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "ToonNetwork-" + mCount.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        }
    });

    public RequestQueue(HttpStack stack, NetworkLog log) {
        mStack = stack;
        mLog = log;
    }

    public <T> Request<T> add(final Request<T> request) {
        synchronized (mCurrentRequests) {
            mCurrentRequests.add(request);
        }
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                perform(request);
            }
        });
        return request;
    }

    private <T> void perform(final Request<T> request) {
        // The flag is checked before each attempt, so a cancel during an attempt takes effect only
        // after it.
        while (!request.isCanceled()) {
            long start = System.currentTimeMillis();
            try {
                NetworkResponse response = mStack.performRequest(request);
                if (mLog != null) {
                    mLog.onResponse(request, response, System.currentTimeMillis() - start);
                }
                // Any status outside 200 to 299, such as 304 or 404, counts as an error;
                // onResponse has already logged it.
                if (response.statusCode < 200 || response.statusCode > 299) {
                    // the server answered: an HTTP error is not retried
                    finish(request, null, new VolleyError(response));
                    return;
                }
                // A parse failure lands in the last catch, so it is never retried.
                finish(request, request.parseNetworkResponse(response), null);
                return;
            } catch (java.io.IOException e) {
                VolleyError error = new VolleyError(e.getMessage(), e);
                if (mLog != null) {
                    mLog.onError(request, error, System.currentTimeMillis() - start);
                }
                try {
                    // Either raises the timeout and loops for another attempt, or throws the last
                    // error once the policy is used up.
                    request.getRetryPolicy().retry(error);
                } catch (VolleyError last) {
                    finish(request, null, last);
                    return;
                }
            } catch (Exception e) {
                // Other failures, such as a parse error, end at once with networkResponse null, so
                // listeners see errorType -1.
                finish(request, null, new VolleyError(e.getMessage(), e));
                return;
            }
        }
        // Reached only when canceled; finish still runs so the request leaves the set, and
        // delivery is then skipped.
        finish(request, null, null);
    }

    private <T> void finish(final Request<T> request, final T result, final VolleyError error) {
        synchronized (mCurrentRequests) {
            mCurrentRequests.remove(request);
        }
        // Removed before posting, yet a cancel that comes after removal still suppresses delivery
        // because the flag is read on the main thread.
        mDelivery.post(new Runnable() {
            @Override
            public void run() {
                if (request.isCanceled()) {
                    return;
                }
                if (error != null) {
                    request.deliverError(error);
                } else {
                    request.deliverResponse(result);
                }
            }
        });
    }

    public void cancelAll(RequestFilter filter) {
        synchronized (mCurrentRequests) {
            for (Request<?> request : mCurrentRequests) {
                if (filter.apply(request)) {
                    request.cancel();
                }
            }
        }
    }

    public void cancelAll(final Object tag) {
        cancelAll(new RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                // Matches by identity, not equals; a null tag matches every untagged request.
                return request.getTag() == tag;
            }
        });
    }
}
