/*
 * Collects startup tasks and runs them once, in the order added, on a single background thread
 * named AsyncInitializer; both methods lock the instance, so tasks may be added from any thread.
 */
package com.syvero.toon.common.base;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用启动时的异步初始化：收集任务，start 后在一个后台线程里按添加顺序执行
 */
public class AsyncInitializer {
    private final List<Runnable> mTasks = new ArrayList<>();
    private Thread mThread;

    public synchronized void addTask(Runnable task) {
        if (task != null) {
            mTasks.add(task);
        }
    }

    public synchronized void start() {
        // Only the first start runs anything; tasks added afterwards stay in the list and are
        // never run.
        if (mThread != null) {
            return;
        }
        // The thread runs a copy, so it shares no list with later addTask calls.
        final List<Runnable> tasks = new ArrayList<>(mTasks);
        mTasks.clear();
        mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                for (Runnable task : tasks) {
                    try {
                        task.run();
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }
        }, "AsyncInitializer");
        mThread.start();
    }
}
