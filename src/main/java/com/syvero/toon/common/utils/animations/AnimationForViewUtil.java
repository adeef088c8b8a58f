/*
 * Builds and starts ObjectAnimator animations on a view's alpha or rotation from a parameter
 * object. It returns the running animator so the caller can cancel or watch it.
 */
package com.syvero.toon.common.utils.animations;

import android.animation.ObjectAnimator;
import android.view.animation.LinearInterpolator;

/**
 * View 属性动画工具
 */
public class AnimationForViewUtil {

    /**
     * 透明度动画
     */
    public static ObjectAnimator alptaAsy(AlptaParams params) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(params.getView(), "alpha",
                params.getStartAlpha(), params.getEndAlpha());
        animator.setDuration(params.getDuration());
        // The listener is added before start so it also receives the start event.
        if (params.getAlphaAnimationListener() != null) {
            animator.addListener(params.getAlphaAnimationListener());
        }
        animator.start();
        return animator;
    }

    /**
     * 旋转动画
     */
    public static ObjectAnimator rotationAsy(RotationParams params) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(params.getView(), "rotation",
                params.getStartDegrees(), params.getEndDegrees());
        animator.setDuration(params.getDuration());
        animator.setRepeatCount(params.getRepeatCount());
        // Linear timing keeps a repeating spin at constant speed instead of easing at each turn.
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
        return animator;
    }
}
