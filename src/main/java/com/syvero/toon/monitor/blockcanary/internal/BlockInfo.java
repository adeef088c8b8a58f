/*
 * Immutable record of one slow main-thread message as BlockCanaryLog measured it, with the
 * context's qualifier, uid and network type copied in at that moment. toString lays the values out
 * one per line.
 */
package com.syvero.toon.monitor.blockcanary.internal;

/**
 * One block of the main thread: how long a message took, and the build and user it happened in.
 */
public class BlockInfo {

    /**
     * Wall-clock start in epoch milliseconds, taken from System.currentTimeMillis.
     */
    private final long timeStart;
    private final long timeCost;
    /**
     * Main-thread CPU time during the message; it is less than timeCost when the thread was
     * waiting.
     */
    private final long threadTimeCost;
    private final String qualifier;
    private final String uid;
    private final String networkType;

    public BlockInfo(long timeStart, long timeCost, long threadTimeCost, String qualifier, String uid,
                     String networkType) {
        this.timeStart = timeStart;
        this.timeCost = timeCost;
        this.threadTimeCost = threadTimeCost;
        this.qualifier = qualifier;
        this.uid = uid;
        this.networkType = networkType;
    }

    /**
     * @return how long the message took, in milliseconds
     */
    public long getTimeCost() {
        return timeCost;
    }

    @Override
    public String toString() {
        return "qualifier = " + qualifier + "\nuid = " + uid + "\nnetwork = " + networkType
                + "\ntime-start = " + timeStart + "\ntime = " + timeCost
                + "\nthread-time = " + threadTimeCost;
    }
}
