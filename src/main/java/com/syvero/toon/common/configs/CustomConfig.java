package com.syvero.toon.common.configs;

/**
 * Keys of the customised (home tab) screens' settings.
 */
public class CustomConfig {

    /**
     * SharedPreferences key of the card the home tab shows (its feed id).
     */
    public static final String CUSTOM_LOCAL_FEEDID = "custom_local_feedid";
}
