/*
 * Root layout that shows each new touch to InterceptTouchListener before its children see it. On
 * ACTION_DOWN it asks the listener, and a true answer makes the layout take the whole gesture.
 */
package com.syvero.toon.business.recommend.chatrecommend.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * 推荐页面的根布局：触摸先交给 InterceptTouchListener（收起键盘、退出搜索），它返回 true 时这次触摸不再传给子 View。
 */
public class ChatRecommendViewGroup extends LinearLayout {

    private InterceptTouchListener mInterceptTouchListener;

    public ChatRecommendViewGroup(Context context) {
        super(context);
    }

    public ChatRecommendViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInterceptTouchListener(InterceptTouchListener listener) {
        mInterceptTouchListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is offered, so the listener gets one call per gesture. With no
        // listener, or when it returns false, LinearLayout's normal interception applies.
        if (mInterceptTouchListener != null && ev.getAction() == MotionEvent.ACTION_DOWN
                && mInterceptTouchListener.setInterceptTouchListener(ev)) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Despite the setter-like name, this method is the check itself: return true to take the touch
     * away from the children.
     */
    public interface InterceptTouchListener {
        boolean setInterceptTouchListener(MotionEvent ev);
    }
}
