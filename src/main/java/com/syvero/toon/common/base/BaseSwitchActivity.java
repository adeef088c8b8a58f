package com.syvero.toon.common.base;

/**
 * Base of a screen whose bottom tabs switch between pages (fragments): it keeps the index of the
 * tab shown, and the pages ask it for changes of the screen around them.
 */
public abstract class BaseSwitchActivity extends BaseActivity {
    /**
     * The index of the tab shown.
     */
    public static int DEFAULT_INDEX = 0;

    /**
     * A page's request, such as "hideView" with "true" or "false" to hide or show the tab bar.
     */
    public abstract void childViewCanDo(String action, String value);
}
