/*
 * A ViewPager whose touch handling can be switched off: with the flag false it neither intercepts
 * its children's touches nor handles its own, so it cannot be swiped.
 */
package com.syvero.toon.business.workbench.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The pager of my cards, whose swiping can be switched off (while a card's apps are open).
 */
public class CustomViewPager extends ViewPager {

    /**
     * True by default, so the pager swipes normally until told otherwise.
     */
    private boolean mScrollble = true;

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The flag is read on every touch event, so a change applies from the next gesture on.
     */
    public void setScrollble(boolean scrollble) {
        mScrollble = scrollble;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return mScrollble && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mScrollble && super.onInterceptTouchEvent(ev);
    }
}
