/*
 * Extends ListView so that, once a header ImageView is set, dragging down while the list is at its
 * top enlarges that image instead of scrolling, and releasing springs it back. dispatchTouchEvent
 * tracks one active pointer and its last Y. It turns half of each drag into a scale clamped
 * between 1 and 1.6 of the image's first measured size. setZoom applies that scale by resizing the
 * layout params and centering with negative side margins, and replyView animates the extra height
 * back to zero on release. Scroll changes are also reported to a listener as an estimated scroll
 * offset.
 */
package com.syvero.toon.business.frame.view.frame;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

/**
 * The listview could be zoomed if the view in the head of the listview is an ImageView, to show complete image.
 * Set the view by {@link #setZoomView(ImageView) setZoomView}
 *
 */
public class ZoomListView extends ListView{
    /**
     * Receives the value of getScrollHeight on each scroll change.
     */
    public interface OnBehaviorChangedListener{
        void onBehaviorChanged(int behavior);
    }
    private ImageView mZoomView;
    /** whether disable EdgeEffects, the default value is true */
    private boolean mDisableEdgeEffects = true;
    private OnBehaviorChangedListener mBehaviorChangedListener;
    /**
     * Width and height of the zoom view at rest, captured on the first touch after it has been
     * measured; all scales are relative to them.
     */
    private int mZoomViewWidth = 0;
    private int mZoomViewHeight = 0;
    /**
     * Milliseconds of spring-back per pixel of extra height.
     */
    private float mReplyRatio = 0.5f;
    /**
     * Upper bound of mLastScale, the zoomed height over the rest height.
     */
    private static float MAX_SCALE_TIME = 1.6f;
    private int mTouchSlop;
    /** The last scale has recorded */
    private float mLastScale = 1.0f;

    /**
     * Pointer whose motion drives the zoom, -1 when no gesture is in progress; mLastMotionY uses
     * -1 the same way for no recorded position.
     */
    private int mActivePointerId = -1;
    private float mLastMotionY = -1.0F;

    public ZoomListView(Context context) {
        super(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public ZoomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public ZoomListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public void setOnScrollChangeListener(OnScrollChangeListener l) {
        super.setOnScrollChangeListener(l);
    }

    /**
     * set the head iamgeview to be zoomed
     *
     * @param zoomView the head iamgeview
     */
    public void setZoomView(ImageView zoomView) {
        mZoomView = zoomView;
    }

    public int getScrollHeight(){
        View c = getChildAt(0);
        if (c == null) {
            return 0;
        }
        // Estimates pixels scrolled from the top, exact only when every row is as tall as the
        // first visible one: first position 2, row height 100, top -30 and no padding give 30 +
        // 200 = 230.
        return -c.getTop() + getPaddingTop() + getFirstVisiblePosition() * c.getHeight();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mBehaviorChangedListener != null){
            mBehaviorChangedListener.onBehaviorChanged(getScrollHeight());
        }
    }

    public void setOnBehaviorChangedListener(OnBehaviorChangedListener onBehaviorChangedListener){
        mBehaviorChangedListener = onBehaviorChangedListener;
    }

    /**
     * Disabled below HONEYCOMB when edge effects are disabled.
     * @return The fading edges's strength for the top edge.
     */
    @Override
    protected float getTopFadingEdgeStrength() {
        return (!mDisableEdgeEffects || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)) ? super.getTopFadingEdgeStrength() : 0;
    }

    /**
     * Disabled below HONEYCOMB when edge effects are disabled.
     * @return The fading edges's strength for the bottom edge.
     */
    @Override
    protected float getBottomFadingEdgeStrength() {
        return (!mDisableEdgeEffects || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)) ? super.getBottomFadingEdgeStrength() : 0;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (mZoomView == null) {
            return super.dispatchTouchEvent(event);
        }

        // Sizes are read lazily because the view has no measured size until laid out; while they
        // are still zero they are read again on every event.
        if (mZoomViewWidth <= 0 || mZoomViewHeight <= 0) {
            mZoomViewWidth = mZoomView.getMeasuredWidth();
            mZoomViewHeight = mZoomView.getMeasuredHeight();
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastMotionY = event.getY();
                mActivePointerId = event.getPointerId(0);
                // A view left enlarged keeps its scale into the new gesture: bottom 330 over rest
                // height 300 starts at 1.1, while an unzoomed view gives 1.0.
                mLastScale = (float) mZoomView.getBottom() / mZoomViewHeight;
                break;
            case MotionEvent.ACTION_POINTER_DOWN: {
                final int index = event.getActionIndex();
                mLastMotionY = event.getY(index);
                mActivePointerId = event.getPointerId(index);

                // While zoomed, a second finger's down event is consumed so the list does not
                // scroll under it.
                if (mLastScale != 1.0f) {
                    return true;
                }
                break;
            }
            case MotionEvent.ACTION_POINTER_UP:
                final int pointerIndex = event.getActionIndex();
                final int pointerId = event.getPointerId(pointerIndex);

                if (pointerId == mActivePointerId) {
                    // This was our active pointer going up. Choose a new
                    // active pointer and adjust accordingly.
                    final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    mActivePointerId = event.getPointerId(newPointerIndex);
                    mLastMotionY = event.getY(newPointerIndex);
                }
                // Re-reads Y from whichever pointer is now active, so the next move measures from
                // that finger and does not jump.
                int pointerIndex1 = event.findPointerIndex(mActivePointerId);
                mLastMotionY = event.getY(pointerIndex1);
                if (mLastScale != 1.0f) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Zooming applies only when the first row is fully at the top; otherwise the list
                // scrolls normally.
                if (getFirstVisiblePosition() == 0 && getChildAt(0).getTop() >= getListPaddingTop()) {
                    int pointerIndex2 = event.findPointerIndex(mActivePointerId);
                    if (pointerIndex2 != -1) {
                        if (mLastMotionY == -1.0F) {
                            mLastMotionY = event.getY(pointerIndex2);
                        }

                        // While the header is partly scrolled off, its bottom is above the rest
                        // height, so only Y is tracked until it is fully shown.
                        if (mZoomView.getBottom() < mZoomViewHeight) {
                            mLastMotionY = event.getY(pointerIndex2);
                        } else {
                            // An unzoomed view lets moves inside the touch slop fall through, so
                            // small jitters still reach the list.
                            if (mLastScale == 1.0f && Math.abs(event.getY(pointerIndex2) - mLastMotionY) < mTouchSlop) {
                                break;
                            }
                            // Half the drag becomes scale, damping it: rest height 300, bottom
                            // 300, scale 1.0 and a 60 px drag give ((360 / 300) - 1) / 2 + 1 =
                            // 1.1.
                            float bottom = ((mZoomView.getBottom() + (event.getY(pointerIndex2) - mLastMotionY)) / mZoomViewHeight - mLastScale) / 2.0f + mLastScale;
                            // Dragging while already zoomed, or pulling down from rest, updates
                            // the zoom and consumes the event.
                            if (mLastScale > 1.0f || bottom >= mLastScale) {

                                mLastScale = Math.min(Math.max(bottom, 1.0F), MAX_SCALE_TIME);
                                // Extra height in pixels: 300 * 1.1 - 300 = 30.
                                float height = mZoomViewHeight * mLastScale - mZoomViewHeight;
                                setZoom(height);
                                mLastMotionY = event.getY(pointerIndex2);

                                return true;
                            }
                            // Pushing up from rest restores the rest size and lets the list
                            // scroll.
                            setZoom(0.0f);
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                mLastMotionY = -1.0F;
                mActivePointerId = -1;
                // Releasing while zoomed starts the spring-back and consumes the up event, so the
                // list does not receive it.
                if (mLastScale != 1.0f) {
                    replyView();
                    return true;
                }
                break;
        }

        return super.dispatchTouchEvent(event);
    }
    private void replyView(){
        if(mZoomView != null){
            // Extra height currently shown; at 0.5 ms per pixel, 30 px shrinks back in 15 ms.
            float max = mZoomView.getMeasuredHeight() - mZoomViewHeight;
            ValueAnimator animator = ObjectAnimator.ofFloat(max, 0).setDuration((long) (mReplyRatio * max));
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    Float value = (Float) animation.getAnimatedValue();
                    // Each frame resizes the view, moving from max down to 0 extra pixels.
                    setZoom(value);
                }
            });
            animator.start();
        }
    }
    private void setZoom(float value){
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mZoomView.getLayoutParams();
        // Width grows by the same ratio as height, and the negative margins split the overflow
        // evenly: rest 600 x 300 with 30 extra gives 660 x 330 and margins of -30 on each side.
        params.height = (int) (value + mZoomViewHeight);
        params.width = (int) (mZoomViewWidth * ((value + mZoomViewHeight) / mZoomViewHeight));
        params.setMargins(-(params.width - mZoomViewWidth) / 2, 0, -(params.width - mZoomViewWidth) / 2, 0);
        mZoomView.setLayoutParams(params);
    }
}
