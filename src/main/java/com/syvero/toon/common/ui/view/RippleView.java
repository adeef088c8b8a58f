/*
 * Draws a circle over the children that grows from the point where a tap was released until it
 * reaches the farthest corner, then clears it and calls the listener. onTouchEvent records the
 * point, startRipple animates mRadius with a ValueAnimator and invalidates on each frame, and
 * dispatchDraw paints the circle after the children so it lies on top.
 */
package com.syvero.toon.common.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * 点击时从触点扩散一圈水波纹，动画结束后回调 {@link OnRippleCompleteListener}
 */
public class RippleView extends RelativeLayout {
    private static final int DEFAULT_DURATION = 400;

    private int mRippleDuration = DEFAULT_DURATION;
    private OnRippleCompleteListener mOnCompletionListener;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mX;
    private float mY;
    private float mRadius;
    /**
     * True from startRipple until the animation ends; it blocks a second start and gates drawing.
     */
    private boolean mAnimating;

    public RippleView(Context context) {
        this(context, null);
    }

    public RippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        // Being clickable, the view claims the gesture's DOWN and so still receives the UP when no
        // child takes the touch.
        setClickable(true);
        mPaint.setColor(0x33000000);
    }

    public void setRippleColor(int color) {
        mPaint.setColor(color);
    }

    public void setRippleDuration(int duration) {
        mRippleDuration = duration;
    }

    public void setOnRippleCompleteListener(OnRippleCompleteListener listener) {
        mOnCompletionListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Passing intercepted events to onTouchEvent lets a tap on a clickable child ripple too,
        // and the super call keeps the event going to the child. If the same UP later reaches
        // onTouchEvent again, mAnimating already blocks a second start.
        onTouchEvent(event);
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && isEnabled() && !mAnimating) {
            mX = event.getX();
            mY = event.getY();
            startRipple();
        }
        return super.onTouchEvent(event);
    }

    private void startRipple() {
        mAnimating = true;
        // The radius reaches the farthest corner: in a 200x100 view tapped at (50, 30) it is
        // hypot(150, 70), about 165.5.
        float maxRadius = (float) Math.hypot(Math.max(mX, getWidth() - mX), Math.max(mY, getHeight() - mY));
        ValueAnimator animator = ValueAnimator.ofFloat(0, maxRadius);
        animator.setDuration(mRippleDuration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mRadius = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mAnimating = false;
                mRadius = 0;
                invalidate();
                if (mOnCompletionListener != null) {
                    mOnCompletionListener.onComplete(RippleView.this);
                }
            }
        });
        animator.start();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mAnimating && mRadius > 0) {
            canvas.drawCircle(mX, mY, mRadius, mPaint);
        }
    }

    /**
     * 水波纹动画结束
     */
    public interface OnRippleCompleteListener {
        void onComplete(RippleView rippleView);
    }
}
