/*
 * The last tapped position and its time live in static fields, so one check is shared by every
 * caller in the process.
 */
package com.syvero.toon.message.notification.utils;

/**
 * Guards against double taps: a second tap on the same item within half a second is ignored.
 */
public class NoticeFastClickUtils {
    private static final long INTERVAL = 500;
    private static long sLastClickTime;
    /**
     * MIN_VALUE means no earlier tap, so the first tap on any real position is never fast.
     */
    private static int sLastPosition = Integer.MIN_VALUE;

    /**
     * @param position the item tapped
     * @return true when the same item was tapped less than half a second ago
     */
    public static synchronized boolean isFastDoubleClick(int position) {
        long now = System.currentTimeMillis();
        // Time and position are updated even on a rejected tap, so tapping the same item every 400
        // ms keeps being rejected. A different position is never counted as fast.
        boolean fast = position == sLastPosition && now - sLastClickTime < INTERVAL;
        sLastClickTime = now;
        sLastPosition = position;
        return fast;
    }

    public static synchronized void clearLastClickTime() {
        sLastClickTime = 0;
        sLastPosition = Integer.MIN_VALUE;
    }
}
