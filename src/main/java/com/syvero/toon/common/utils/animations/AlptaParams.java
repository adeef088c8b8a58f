/*
 * Holds the settings for one alpha animation read by AnimationForViewUtil.alptaAsy; only the view
 * is fixed, and the rest are set before the call.
 */
package com.syvero.toon.common.utils.animations;

import android.animation.Animator;
import android.view.View;

/**
 * 透明度动画的参数
 */
public class AlptaParams {
    private View view;
    /**
     * In milliseconds; left at 0, the animation goes straight to the end value.
     */
    private long duration;
    /**
     * Alpha runs from 0 (transparent) to 1 (opaque); both values are 0 if never set.
     */
    private float startAlpha;
    private float endAlpha;
    /**
     * Optional; when it is null, no listener is added.
     */
    private Animator.AnimatorListener alphaAnimationListener;

    public AlptaParams(View view) {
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

    public float getStartAlpha() {
        return startAlpha;
    }

    public void setStartAlpha(float startAlpha) {
        this.startAlpha = startAlpha;
    }

    public float getEndAlpha() {
        return endAlpha;
    }

    public void setEndAlpha(float endAlpha) {
        this.endAlpha = endAlpha;
    }

    public Animator.AnimatorListener getAlphaAnimationListener() {
        return alphaAnimationListener;
    }

    public void setAlphaAnimationListener(Animator.AnimatorListener alphaAnimationListener) {
        this.alphaAnimationListener = alphaAnimationListener;
    }
}
