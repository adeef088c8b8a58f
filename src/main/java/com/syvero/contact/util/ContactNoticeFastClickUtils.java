/*
 * Throttles clicks per id: one shared static map keeps the time of the last accepted click for
 * each id, and the synchronized check both tests a click and records it when it passes.
 */
package com.syvero.contact.util;

import android.util.SparseArray;

/**
 * 防止快速连续点击: a second click on the same id within {@link #INTERVAL} ms counts as a
 * double click.
 */
public class ContactNoticeFastClickUtils {

    private static final long INTERVAL = 500;

    private static final SparseArray<Long> LAST_CLICK = new SparseArray<>();

    /**
     * @param id what was clicked (-1 for the card switcher)
     * @return true when the click comes too soon after the last one of that id
     */
    public static synchronized boolean isFastDoubleClick(int id) {
        long now = System.currentTimeMillis();
        Long last = LAST_CLICK.get(id);
        // A rejected click leaves the stored time alone, so the window runs from the last accepted
        // click: last 1000, now 1300 gives true; now 1600 gives false and stores 1600. A negative
        // difference from a clock set back is accepted.
        if (last != null && now - last >= 0 && now - last < INTERVAL) {
            return true;
        }
        LAST_CLICK.put(id, now);
        return false;
    }
}
