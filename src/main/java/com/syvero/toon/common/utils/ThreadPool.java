/*
 * Shared cached thread pool for background work, plus one lazily created Handler bound to the main
 * looper.
 */
package com.syvero.toon.common.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 公共线程池与主线程 Handler
 */
public class ThreadPool {
    /**
     * A cached pool creates threads on demand and reuses idle ones, with no upper bound on how
     * many there are.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static Handler mMainHandler;

    /**
     * 在后台线程执行
     */
    public static void execute(Runnable runnable) {
        if (runnable != null) {
            EXECUTOR.execute(runnable);
        }
    }

    /**
     * 主线程的 Handler
     */
    public static synchronized Handler getMainHandler() {
        // The method is synchronized on the class, so concurrent first calls create only one
        // Handler.
        if (mMainHandler == null) {
            mMainHandler = new Handler(Looper.getMainLooper());
        }
        return mMainHandler;
    }
}
