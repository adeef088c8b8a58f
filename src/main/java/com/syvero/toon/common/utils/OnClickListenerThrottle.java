/*
 * Base click listener that passes a click on to onClickBack only when enough time has passed since
 * the last click it passed on. Each instance keeps its own time.
 */
package com.syvero.toon.common.utils;

import android.view.View;

/**
 * 防止重复点击：两次点击间隔小于 {@link #MIN_CLICK_DELAY_TIME} 毫秒时，后一次不处理
 */
public abstract class OnClickListenerThrottle implements View.OnClickListener {
    public static final long MIN_CLICK_DELAY_TIME = 500;
    private long mLastClickTime;

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        // Rejected clicks do not move mLastClickTime, so with clicks at 0, 300 and 600 ms the
        // first and third pass.
        if (now - mLastClickTime >= MIN_CLICK_DELAY_TIME) {
            mLastClickTime = now;
            onClickBack(v);
        }
    }

    /**
     * 通过了防重复判断的点击
     */
    public abstract void onClickBack(View v);
}
