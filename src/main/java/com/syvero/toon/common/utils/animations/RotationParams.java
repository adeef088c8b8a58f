/*
 * Holds the settings for one rotation animation read by AnimationForViewUtil.rotationAsy; the view
 * is fixed and the rest are set before the call.
 */
package com.syvero.toon.common.utils.animations;

import android.view.View;

/**
 * 旋转动画的参数
 */
public class RotationParams {
    private View view;
    private long duration;
    /**
     * In degrees; for example, 0 to 360 gives one full turn per duration.
     */
    private float startDegrees;
    private float endDegrees;
    /**
     * Passed to setRepeatCount, where 0 plays once and ValueAnimator.INFINITE spins until
     * cancelled.
     */
    private int repeatCount;

    public RotationParams(View view) {
        this.view = view;
    }

    public View getView() {
        return view;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public float getStartDegrees() {
        return startDegrees;
    }

    public void setStartDegrees(float startDegrees) {
        this.startDegrees = startDegrees;
    }

    public float getEndDegrees() {
        return endDegrees;
    }

    public void setEndDegrees(float endDegrees) {
        this.endDegrees = endDegrees;
    }

    public int getRepeatCount() {
        return repeatCount;
    }

    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }
}
