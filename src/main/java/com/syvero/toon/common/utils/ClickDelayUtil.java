/*
 * Runs a callback once after a delay, posted to the handler from ThreadPool.getMainHandler.
 */
package com.syvero.toon.common.utils;

/**
 * 延时回调
 */
public class ClickDelayUtil {

    /**
     * delayMillis 毫秒后在主线程回调
     */
    public static void timeCountdownEnd(long delayMillis, final IClickDelayBack back) {
        ThreadPool.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // A null callback is allowed: the delay still passes and nothing runs.
                if (back != null) {
                    back.back();
                }
            }
        }, delayMillis);
    }

    public interface IClickDelayBack {
        void back();
    }
}
