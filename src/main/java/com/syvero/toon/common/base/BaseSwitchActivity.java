package com.syvero.toon.common.base;

/**
 * The main screen with its bottom tabs, as the tabs' pages see it: the index of the tab it opens
 * on, and the requests a page makes of the screen around it.
 */
public abstract class BaseSwitchActivity extends BaseActivity {

    /**
     * The tab the main screen opens on (the home page).
     */
    public static final int DEFAULT_INDEX = 2;

    /**
     * A page's request to the screen around it, e.g. "hideView" "true" to hide the tab bar and
     * "false" to show it again.
     */
    public abstract void childViewCanDo(String action, String value);
}
