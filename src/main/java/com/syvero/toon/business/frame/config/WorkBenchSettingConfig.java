/*
 * Holds one setting of the card pages, read from ToonConfigs.
 */
package com.syvero.toon.business.frame.config;

import com.syvero.customization.ToonConfigs;

/**
 * Settings of the card pages: the channel the build serves (empty for the main one, else the
 * channel's domain prefix, which picks the channel's event list).
 */
public class WorkBenchSettingConfig {

    /**
     * Read once, when the class loads; a missing entry gives "", and a changed value shows only
     * after a restart.
     */
    public static final String CHANNEL_DOMAIN = ToonConfigs.getInstance().getString("channel_domain", "");
}
