package com.syvero.toon.common.configs;

/**
 * Settings of the customer-service chat (7moor SDK).
 */
public class CommonConfigs {
    /**
     * The app's access id at the customer-service provider (removed from the sources).
     */
    public static final String ACCESSID = "YOUR_7MOOR_ACCESS_ID";

    /**
     * Set once the SDK reports a successful init.
     */
    public static boolean isKFSDK = false;
}
