/*
 * Starts a one-shot float property animation and keeps no handle to it, so callers cannot cancel
 * it.
 */
package com.syvero.forum.content.utils;

import android.animation.ObjectAnimator;
import android.view.View;

/**
 * 属性动画
 */
public class AnimationUtils {

    /**
     * 对 view 的一个属性（如 "alpha"）从 from 到 to 做一次动画
     */
    public static void makeViewSingleAnim(View view, String property, float from, float to, long duration) {
        if (view == null) {
            return;
        }
        // ofFloat finds the setter from the property name, so "alpha" drives setAlpha. For
        // example, animating from 0 to 1 with a duration of 300 fades the view in over 300 ms.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, property, from, to);
        animator.setDuration(duration);
        animator.start();
    }
}
