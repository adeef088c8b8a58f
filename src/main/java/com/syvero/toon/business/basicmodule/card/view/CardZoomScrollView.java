/*
 * A ScrollView that, while at the top, turns a downward drag into enlarging a zoom view and resets
 * it on release. It also passes every scroll change on to a listener. The zoom view's size at rest
 * is recorded from its measured size on the first touch that finds it laid out. Each drag step
 * then sets its width and height from that size through zoom.
 */
package com.syvero.toon.business.basicmodule.card.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

/**
 * The card preview's scroll view: pulling down at the top enlarges the header picture (the zoom
 * view), which springs back on release; scrolling is told to a listener.
 */
public class CardZoomScrollView extends ScrollView {

    public interface OnScrollChangedListener {
        void onScrollChanged(ScrollView who, int l, int t, int oldl, int oldt);
    }

    /**
     * Caps the enlarged width at one and a half times the width at rest, so the extra width is at
     * most half of it.
     */
    private static final float MAX_SCALE = 1.5f;

    private OnScrollChangedListener mListener;
    private View mZoomView;
    private int mZoomWidth;
    private int mZoomHeight;
    /**
     * The Y position where the pull started, or -1 when no pull is in progress.
     */
    private float mDownY = -1;

    public CardZoomScrollView(Context context) {
        super(context);
    }

    public CardZoomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewListener(OnScrollChangedListener listener) {
        mListener = listener;
    }

    public void setZoomView(View zoomView) {
        mZoomView = zoomView;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mListener != null) {
            mListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mZoomView != null) {
            // The size at rest is read lazily, because the zoom view is measured only after
            // layout. A zero width is read again on the next touch.
            if (mZoomWidth <= 0) {
                mZoomWidth = mZoomView.getMeasuredWidth();
                mZoomHeight = mZoomView.getMeasuredHeight();
            }
            switch (ev.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    if (getScrollY() == 0 && mZoomWidth > 0) {
                        // The pull starts from the first move seen at the top, not from the down
                        // event, so a drag that began lower down starts zooming only once the view
                        // reaches the top.
                        if (mDownY < 0) {
                            mDownY = ev.getY();
                        }
                        // The drag distance is halved so the picture grows more slowly than the
                        // finger moves. For example, a 300 px drag gives 150 px of extra width.
                        float distance = (ev.getY() - mDownY) * 0.5f;
                        if (distance > 0) {
                            // With a width at rest of 400, the cap is 400 × 0.5 = 200, so a 150 px
                            // pull widens the view to 550. The event is consumed so the ScrollView
                            // does not also scroll.
                            zoom(Math.min(distance, mZoomWidth * (MAX_SCALE - 1)));
                            return true;
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Releasing or cancelling ends the pull and returns the view to its size at
                    // rest.
                    mDownY = -1;
                    zoom(0);
                    break;
                default:
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Sets the zoom view's width to the width at rest plus the extra, and scales the height by the
     * same ratio. For example, 400 wide and 200 high with 150 extra becomes 550 by 275. Negative
     * side margins of -75 each keep it centred. Zero extra restores the size at rest.
     */
    private void zoom(float extraWidth) {
        if (mZoomWidth <= 0) {
            return;
        }
        ViewGroup.LayoutParams params = mZoomView.getLayoutParams();
        params.width = (int) (mZoomWidth + extraWidth);
        params.height = (int) (mZoomHeight * ((mZoomWidth + extraWidth) / mZoomWidth));
        if (params instanceof MarginLayoutParams) {
            ((MarginLayoutParams) params).setMargins(-(params.width - mZoomWidth) / 2, 0,
                    -(params.width - mZoomWidth) / 2, 0);
        }
        mZoomView.setLayoutParams(params);
    }
}
