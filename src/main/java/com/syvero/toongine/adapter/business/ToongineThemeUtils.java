/*
 * Both methods return ThemeUtil's current title background and title text colours unchanged, as
 * colour ints.
 */
package com.syvero.toongine.adapter.business;

import com.syvero.toon.common.utils.ThemeUtil;

/**
 * The engine's title bar colours, from the app's theme.
 */
public class ToongineThemeUtils {

    public static int getBgColor() {
        return ThemeUtil.getTitleBgColor();
    }

    public static int getTitleColor() {
        return ThemeUtil.getTitleTxtColor();
    }
}
