/*
 * A screen helper for the pay module; its one method clears the activity window's background
 * drawable, so only the layout's own background is drawn.
 */
package com.syvero.toonpay.baseutil;

import android.app.Activity;

/**
 * Screen helpers of the pay module.
 */
public class PayUtils {

    /**
     * Drops the window's own background (the screen's layout draws it), saving one overdraw.
     */
    public static void setActivityBackgroundDrawableNull(Activity activity) {
        activity.getWindow().setBackgroundDrawable(null);
    }
}
