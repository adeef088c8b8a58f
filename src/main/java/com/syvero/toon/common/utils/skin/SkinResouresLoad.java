/*
 * Keeps a name-to-object map of loaded skin files; the only operation shown, clean, empties it
 * while holding the map's own lock.
 */
package com.syvero.toon.common.utils.skin;

import java.util.HashMap;
import java.util.Map;

/**
 * Skin files loaded from the skin folder, by name; clean() forgets them so the next read loads the
 * current skin again (on logout and on the login screen).
 */
public class SkinResouresLoad {

    private static final Map<String, Object> sLoaded = new HashMap<>();

    public static void clean() {
        synchronized (sLoaded) {
            sLoaded.clear();
        }
    }
}
