/*
 * Animates the header image's layout height from its current height back to the rest height. Each
 * frame writes the height into the layout params and asks the list to lay out again. The animator
 * is kept in a field so a new start can cancel one still running.
 */
package com.syvero.forum.view;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

/**
 * 下拉放大后的回弹：把头部背景图的高度在给定时长内收回到原来的高度
 */
public class ListScalingRunnable {

    private final View mListView;
    private final View mScaleView;
    private final int mRestHeight;
    private ValueAnimator mAnimator;

    public ListScalingRunnable(View listView, View scaleView, int restHeight) {
        mListView = listView;
        mScaleView = scaleView;
        mRestHeight = restHeight;
    }

    public void startAnimation(long duration) {
        // Cancels a running bounce first so two animators never write the same height.
        isFinished();
        // Starts from the measured height; before the first layout getHeight is 0, so the image
        // would grow from 0.
        mAnimator = ValueAnimator.ofInt(mScaleView.getHeight(), mRestHeight);
        mAnimator.setDuration(duration);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ViewGroup.LayoutParams params = mScaleView.getLayoutParams();
                // The params object is changed in place and set again, so the view sees a new
                // height.
                params.height = (Integer) animation.getAnimatedValue();
                mScaleView.setLayoutParams(params);
                // The list is relaid out as well, because its header's height changed.
                mListView.requestLayout();
            }
        });
        mAnimator.start();
    }

    /**
     * 停下还在进行的回弹；返回是否已没有回弹在进行
     */
    public boolean isFinished() {
        if (mAnimator != null && mAnimator.isRunning()) {
            mAnimator.cancel();
        }
        return true;
    }
}
