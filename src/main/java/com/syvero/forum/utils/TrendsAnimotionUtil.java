/*
 * Fades a view in from transparent to opaque over 300 ms, ignoring a null view.
 */
package com.syvero.forum.utils;

import android.view.View;
import android.view.animation.AlphaAnimation;

/**
 * 图片加载完成后淡入
 */
public class TrendsAnimotionUtil {

    public static void showAnimation(View view) {
        if (view == null) {
            return;
        }
        AlphaAnimation animation = new AlphaAnimation(0f, 1f);
        animation.setDuration(300);
        view.startAnimation(animation);
    }
}
