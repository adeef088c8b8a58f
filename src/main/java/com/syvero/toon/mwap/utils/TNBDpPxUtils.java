/*
 * Converts dp to pixels with the screen density, rounding to nearest: 33 dp at density 1.5 is
 * 49.5, and adding 0.5 gives 50.
 */
package com.syvero.toon.mwap.utils;

import android.content.Context;

/**
 * dp to pixels for the browser's native screens.
 */
public class TNBDpPxUtils {

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
