/*
 * Measures how long each main-thread message takes by installing a Printer on the main looper,
 * which Android calls once before and once after dispatching each message. The first call stamps
 * wall and thread start times into fields. The second passes the end times to onMessageDone, which
 * filters by threshold, monitor end and debugger before building a BlockInfo for the context's
 * onBlock. install only builds the object: nothing is watched until start, and stop removes the
 * printer.
 */
package com.syvero.toon.monitor;

import android.content.Context;
import android.os.Debug;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Printer;

import com.syvero.toon.monitor.blockcanary.BlockCanaryContext;
import com.syvero.toon.monitor.blockcanary.internal.BlockInfo;

/**
 * Watches the main thread: every message the main looper dispatches is timed, and one that takes
 * longer than {@link BlockCanaryContext#provideBlockThreshold()} is reported to
 * {@link BlockCanaryContext#onBlock}.
 */
public class BlockCanaryLog {

    private static final long HOUR = 60 * 60 * 1000L;

    private final Context mContext;
    private final BlockCanaryContext mBlockContext;
    private long mStartTime;
    private long mStartThreadTime;
    private long mEndMonitorTime;

    private BlockCanaryLog(Context context, BlockCanaryContext blockContext) {
        mContext = context;
        mBlockContext = blockContext;
    }

    public static BlockCanaryLog install(Context context, BlockCanaryContext blockContext) {
        // The application context is kept, so the context handed to onBlock is not tied to any
        // activity.
        return new BlockCanaryLog(context.getApplicationContext(), blockContext);
    }

    /**
     * Starts watching the main looper.
     */
    public void start() {
        int hours = mBlockContext.provideMonitorDuration();
        // Read once at start. For example, 2 hours gives now plus 7,200,000 ms, any negative value
        // never ends, and 0 ends at once. hours is widened to long for the multiply, so it does
        // not overflow.
        mEndMonitorTime = hours < 0 ? Long.MAX_VALUE : System.currentTimeMillis() + hours * HOUR;
        Looper.getMainLooper().setMessageLogging(new Printer() {
            // Tells begin from end only by alternating and ignores the text, so it relies on the
            // calls arriving in pairs.
            private boolean mDispatching;

            @Override
            public void println(String x) {
                if (!mDispatching) {
                    mStartTime = System.currentTimeMillis();
                    mStartThreadTime = SystemClock.currentThreadTimeMillis();
                    mDispatching = true;
                } else {
                    mDispatching = false;
                    onMessageDone(System.currentTimeMillis(), SystemClock.currentThreadTimeMillis());
                }
            }
        });
    }

    /**
     * Stops watching the main looper.
     */
    public void stop() {
        Looper.getMainLooper().setMessageLogging(null);
    }

    void onMessageDone(long endTime, long endThreadTime) {
        long cost = endTime - mStartTime;
        // With threshold 1000, a message of 1000 ms is ignored and one of 1200 ms is reported with
        // cost 1200. After the end time the printer stays installed but reports nothing.
        if (cost <= mBlockContext.provideBlockThreshold() || System.currentTimeMillis() > mEndMonitorTime) {
            return;
        }
        // A paused debugger would make messages look blocked.
        if (mBlockContext.stopWhenDebugging() && Debug.isDebuggerConnected()) {
            return;
        }
        // Wall time minus thread time is time the main thread spent not running, such as waiting
        // on a lock or I/O.
        BlockInfo info = new BlockInfo(mStartTime, cost, endThreadTime - mStartThreadTime,
                mBlockContext.provideQualifier(), mBlockContext.provideUid(), mBlockContext.provideNetworkType());
        // Runs on the main thread, inside the looper's logging call.
        mBlockContext.onBlock(mContext, info);
    }
}
