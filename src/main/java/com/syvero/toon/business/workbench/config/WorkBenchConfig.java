/*
 * Static workbench settings read across the module. VIEWHEIGHT and the two arrays are public and
 * non-final, so any code may change them and every reader sees the change.
 */
package com.syvero.toon.business.workbench.config;

import com.syvero.toon.R;

/**
 * Settings of the workbench tab: the rows of "my functions" (a build may replace them), the app
 * id of the "add" entry of a card's apps, and where the card's line sits on screen.
 */
public class WorkBenchConfig {

    /**
     * The app id of the placeholder entry shown as the "add an app" button.
     */
    public static final Long APP_ADD_ID = -100L;

    /**
     * The height on screen of the current card page's line, as last measured.
     */
    public static int VIEWHEIGHT = 0;

    /**
     * The "my functions" rows: names, and icons by the same index.
     */
    public static String[] WorkBenchPersonalName = {"小组", "收藏", "设置"};

    /**
     * Parallel to WorkBenchPersonalName: the icon at index i belongs to the name at index i, so
     * both arrays must keep the same length.
     */
    public static int[] WorkBenchPersonalIcon = {R.drawable.workbench_forum_icon, R.drawable.workbench_personal_collect,
            R.drawable.workbench_personal_setting};
}
