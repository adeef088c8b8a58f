/*
 * A LinearLayoutManager whose vertical scrolling can be turned off and on through setCanScrool;
 * while it is off, the manager reports that it cannot scroll vertically.
 */
package com.syvero.content.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * A vertical LinearLayoutManager whose scrolling can be switched off (while a copy pop-up shows).
 */
public class CustomLinearLayoutManager extends LinearLayoutManager {

    private boolean mCanScroll = true;

    public CustomLinearLayoutManager(Context context) {
        super(context);
    }

    public void setCanScrool(boolean canScroll) {
        mCanScroll = canScroll;
    }

    @Override
    public boolean canScrollVertically() {
        // Both must hold: the flag blocks scrolling when off, and when on the base class still
        // decides, returning false for a horizontal layout.
        return mCanScroll && super.canScrollVertically();
    }
}
