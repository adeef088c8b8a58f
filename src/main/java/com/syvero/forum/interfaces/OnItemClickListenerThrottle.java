/*
 * Item clicks arriving within INTERVAL milliseconds of the last accepted one are dropped; the
 * others reach onItemClickBack.
 */
package com.syvero.forum.interfaces;

import android.view.View;
import android.widget.AdapterView;

/**
 * 列表项点击：半秒内的重复点击只算一次
 */
public abstract class OnItemClickListenerThrottle implements AdapterView.OnItemClickListener {

    private static final long INTERVAL = 500;

    private long mLastClick;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        long now = System.currentTimeMillis();
        // mLastClick starts at 0, so the first click passes. With clicks at 1000, 1300 and 1600
        // ms, the 1300 click is dropped (300 < 500) and the 1600 click passes, because it is
        // compared with 1000.
        if (now - mLastClick < INTERVAL) {
            return;
        }
        mLastClick = now;
        onItemClickBack(parent, view, position, id);
    }

    public abstract void onItemClickBack(AdapterView<?> parent, View view, int position, long id);
}
