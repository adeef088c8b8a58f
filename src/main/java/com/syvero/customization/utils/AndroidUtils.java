/*
 * Converts dp to whole pixels with the system display density.
 */
package com.syvero.customization.utils;

import android.content.res.Resources;

/**
 * Unit conversions used by the customization classes and their callers.
 */
public class AndroidUtils {

    /**
     * dp to px with the display density of the device.
     */
    public static int dp2px(float dp) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        // Adding 0.5 rounds to nearest. For example, 1.5 dp at density 1.5 gives 2.75, which is
        // cast to 2.
        return (int) (dp * density + 0.5f);
    }
}
