/*
 * A single static ConcurrentHashMap, so threads can put and read without extra locking, though
 * null keys or values throw; the private constructor allows no instances.
 */
package com.syvero.toongine.adapter.bean;

import java.util.HashMap;
import java.util.Map;

/**
 * The open information that the light-app manager hands the engine through the
 * setOpenExtraAppInfo route (appId, extraUrl, extraInsideFlag); ToongineView waits for it.
 */
public class ExtraAppInfo {

    public static final Map<String, Object> extraOpenInfoMap = new java.util.concurrent.ConcurrentHashMap<>();

    private ExtraAppInfo() {
    }
}
