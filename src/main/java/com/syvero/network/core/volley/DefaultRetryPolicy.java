/*
 * Counts failed attempts and grows the timeout that OkHttpStack reads before each one.
 */
package com.syvero.network.core.volley;

/**
 * Retries a timed-out or unreachable request up to maxNumRetries times, the timeout growing by
 * backoffMultiplier each time. A negative maxNumRetries means no retry.
 */
public class DefaultRetryPolicy implements RetryPolicy {

    private int mCurrentTimeoutMs;

    private int mCurrentRetryCount;

    private final int mMaxNumRetries;

    private final float mBackoffMultiplier;

    public DefaultRetryPolicy(int initialTimeoutMs, int maxNumRetries, float backoffMultiplier) {
        mCurrentTimeoutMs = initialTimeoutMs;
        mMaxNumRetries = maxNumRetries;
        mBackoffMultiplier = backoffMultiplier;
    }

    @Override
    public int getCurrentTimeout() {
        return mCurrentTimeoutMs;
    }

    @Override
    public int getCurrentRetryCount() {
        return mCurrentRetryCount;
    }

    public int getMaxNumRetries() {
        return mMaxNumRetries;
    }

    @Override
    public void retry(VolleyError error) throws VolleyError {
        mCurrentRetryCount++;
        // Adds rather than multiplies: with 10000 ms and multiplier 1.0 the timeouts run 10000,
        // 20000, 40000 ms.
        mCurrentTimeoutMs += (int) (mCurrentTimeoutMs * mBackoffMultiplier);
        // With maxNumRetries 1 the first failure makes the count 1 and allows a second attempt;
        // the second failure makes it 2 and rethrows, so two attempts in all.
        if (mCurrentRetryCount > mMaxNumRetries) {
            throw error;
        }
    }
}
