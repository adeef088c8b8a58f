package com.syvero.user.setting.config;

/**
 * Request codes of the settings screens.
 */
public class SettingConfigs {

    /**
     * The file chooser opened from "about" (resource file test).
     */
    public static final int REQEESET_CODE_TEST = 1001;

    /**
     * The feedback form opened from help and feedback.
     */
    public static final int REQEESET_CODE_FEED_BACK = 1002;
}
