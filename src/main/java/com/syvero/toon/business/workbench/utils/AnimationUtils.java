/*
 * Static helpers for the workbench's 300 ms view animations. The two translate methods only build
 * an animation for the caller to start. The two scale methods take the view, start the animation
 * on it and return nothing. Sizes are relative to the view itself, so the same code fits a view of
 * any size.
 */
package com.syvero.toon.business.workbench.utils;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

/**
 * The workbench's animations: a view sliding in from or out to the bottom, and a card page's
 * panel growing in or shrinking out.
 */
public class AnimationUtils {

    private static final long DURATION = 300;

    /**
     * @return a slide from the view's place down out of sight
     */
    public static TranslateAnimation moveToViewBottom() {
        // Y goes from 0 to 1 of the view's own height, so a 200 px tall view ends 200 px lower.
        // fillAfter keeps its default of false, so the view jumps back when the animation ends
        // unless the caller hides it.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f);
        animation.setDuration(DURATION);
        return animation;
    }

    /**
     * @return a slide from below up to the view's place
     */
    public static TranslateAnimation moveToViewLocation() {
        // Y goes from 1 to 0 of its own height: the view starts one full height below its place
        // and ends at it.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
        animation.setDuration(DURATION);
        return animation;
    }

    /**
     * Grows the view in from its centre.
     */
    public static void ScaleInAnimation(View view) {
        if (view == null) {
            return;
        }
        // Scales from 90% to 100% in both axes about the centre (0.5, 0.5), so a 100 px wide view
        // grows from 90 px.
        ScaleAnimation animation = new ScaleAnimation(0.9f, 1f, 0.9f, 1f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(DURATION);
        // The view is made visible before the animation starts, so the growth can be seen.
        view.setVisibility(View.VISIBLE);
        view.startAnimation(animation);
    }

    /**
     * Shrinks the view out towards its centre; the listener hears of the animation.
     */
    public static void ScaleOutAnimation(View view, Animation.AnimationListener listener) {
        if (view == null) {
            return;
        }
        ScaleAnimation animation = new ScaleAnimation(1f, 0.9f, 1f, 0.9f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(DURATION);
        // Unlike ScaleInAnimation, this leaves the visibility alone; any hiding at the end is left
        // to the listener.
        if (listener != null) {
            animation.setAnimationListener(listener);
        }
        view.startAnimation(animation);
    }
}
