/*
 * Asks a listener about each touch before the children get it, and takes the gesture when the
 * listener returns true.
 */
package com.syvero.companycontact.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * A list screen's container that lets the screen see every touch first (to hide the keyboard)
 * and take it when its listener says so.
 */
public class CompanyContactChatViewGroup extends RelativeLayout {

    public interface InterceptTouchListener {
        /**
         * @return true to take the touch from the children
         */
        boolean setInterceptTouchListener(MotionEvent ev);
    }

    private InterceptTouchListener mListener;

    public CompanyContactChatViewGroup(Context context) {
        super(context);
    }

    public CompanyContactChatViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInterceptTouchListener(InterceptTouchListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Android calls this for touches headed to the children. Returning true sends the rest of
        // the gesture to this view and sends the children a cancel. Without a listener, or when it
        // returns false, the RelativeLayout default applies.
        if (mListener != null && mListener.setInterceptTouchListener(ev)) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
