/*
 * Default settings for the block monitor. Each method is a hook a subclass overrides, and
 * BlockCanaryLog reads the values at start and on each slow message. The default onBlock does
 * nothing, so without an override blocks are detected but dropped.
 */
package com.syvero.toon.monitor.blockcanary;

import android.content.Context;

import com.syvero.toon.monitor.blockcanary.internal.BlockInfo;

import java.io.File;

/**
 * The settings of the main-thread block monitor ({@link com.syvero.toon.monitor.BlockCanaryLog})
 * and what it does with a block; the app overrides what it needs.
 */
public class BlockCanaryContext {

    /**
     * @return what the build is, e.g. version code and name
     */
    public String provideQualifier() {
        // Copied unchanged into every BlockInfo.
        return "unknown";
    }

    public String provideUid() {
        return "uid";
    }

    public String provideNetworkType() {
        return "unknown";
    }

    /**
     * @return how many hours the monitor runs after start; -1 for no end
     */
    public int provideMonitorDuration() {
        // -1 keeps the monitor running until stop.
        return -1;
    }

    /**
     * @return how long in milliseconds a main-thread message may take before it counts as a block
     */
    public int provideBlockThreshold() {
        // Only a cost strictly greater than this counts, so the default reports messages of 1001
        // ms and more.
        return 1000;
    }

    public boolean displayNotification() {
        return true;
    }

    /**
     * @return whether blocks are ignored while a debugger is attached
     */
    public boolean stopWhenDebugging() {
        return true;
    }

    /**
     * @return the folder of the block logs
     */
    public String providePath() {
        return "/blockcanary/";
    }

    /**
     * @return the largest size in bytes of the block log
     */
    public long getLogFileSize() {
        return 0;
    }

    public void upload(File zippedFile) {
    }

    /**
     * Called on the main thread after each block.
     */
    public void onBlock(Context context, BlockInfo blockInfo) {
    }
}
