/*
 * Holds one process-wide map from style keys to values. The map is seeded with a few built-in
 * entries and overwritten by changeCustomStyle. getStyle and getBackgroundRes perform the same
 * lookup on the live map.
 */
package com.syvero.customconfigs.configs;

import java.util.HashMap;
import java.util.Map;

/**
 * The table of custom style values. A key is "&lt;view&gt;_&lt;state&gt;_&lt;name&gt;_&lt;attribute&gt;" (or
 * "m&lt;n&gt;_backgroundRes" for a drawable); its last part names what the value sets:
 * color, backgroundColor, hintColor (colour resource ids), font (text size in sp), backgroundRes
 * (a drawable resource id, or a resource name as a String), width, height, image. The app puts its
 * values with {@link #changeCustomStyle}; the views read them through
 * {@link com.syvero.customconfigs.ChangeUIUtils}.
 */
public class CustomStyleConfigs {

    private static volatile CustomStyleConfigs sInstance;

    /**
     * Values have mixed types: Integer ids, String resource names or Numbers. Readers therefore
     * test the type before use.
     */
    private final Map<String, Object> mStyles = new HashMap<>();

    private CustomStyleConfigs() {
        // values read with a cast to int: 0 means "no custom value, keep the built-in one"
        mStyles.put("m4_backgroundRes", 0);
        // Stored as a resource name, not an id. ChangeUIUtils turns it into a drawable id with
        // getIdentifier.
        mStyles.put("m98_backgroundRes", "custom_style_search");
        mStyles.put("73_0_selected_indicator_color_color", com.syvero.customconfigs.R.color.custom_style_accent);
        mStyles.put("73_0_text_normal_color_color", com.syvero.customconfigs.R.color.custom_style_text_normal);
        mStyles.put("73_0_text_seleced_color_color", com.syvero.customconfigs.R.color.custom_style_accent);
    }

    public static CustomStyleConfigs getInstance() {
        if (sInstance == null) {
            synchronized (CustomStyleConfigs.class) {
                if (sInstance == null) {
                    sInstance = new CustomStyleConfigs();
                }
            }
        }
        return sInstance;
    }

    /**
     * Puts style values.
     *
     * @param keysAndValues key, value, key, value, ...
     */
    public void changeCustomStyle(Object... keysAndValues) {
        if (keysAndValues == null) {
            return;
        }
        // Arguments are read two at a time, and a trailing key with no value is dropped. A later
        // pair with the same key replaces the earlier one. Keys go through String.valueOf, so a
        // null key is stored as "null".
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            mStyles.put(String.valueOf(keysAndValues[i]), keysAndValues[i + 1]);
        }
    }

    /**
     * @return the value stored under the key, or null
     */
    public Object getStyle(String key) {
        return mStyles.get(key);
    }

    /**
     * @return the drawable of a "..._backgroundRes" key: a resource id or a resource name; null
     * when none is set
     */
    public Object getBackgroundRes(String key) {
        return mStyles.get(key);
    }
}
