/*
 * A LinearLayout that asks a listener before its children whether it should take a touch.
 * Returning true takes the gesture from the children, and the rest of it goes to this layout's own
 * onTouchEvent.
 */
package com.syvero.toon.message.chat.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * A layout that lets its owner take a touch before its children (e.g. to close the keyboard).
 */
public class ChatViewGroup extends LinearLayout {

    /**
     * Decides whether the layout takes a touch.
     */
    public interface InterceptTouchListener {
        boolean setInterceptTouchListener(MotionEvent event);
    }

    private InterceptTouchListener mListener;

    public ChatViewGroup(Context context) {
        super(context);
    }

    public ChatViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInterceptTouchListener(InterceptTouchListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With no listener, or a false answer, the normal LinearLayout decision applies.
        if (mListener != null && mListener.setInterceptTouchListener(ev)) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
