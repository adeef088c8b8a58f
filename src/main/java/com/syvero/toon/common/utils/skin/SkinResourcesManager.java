/*
 * Turns color names into color ints for the current skin and caches each answer until clean runs
 * after a skin change. getColor first swaps the title bar color for the chosen skin's color. It
 * then reads a "#RRGGBB" string or a color resource by name, falling back to black.
 */
package com.syvero.toon.common.utils.skin;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.syvero.toon.common.utils.AppContextUtils;
import com.syvero.toon.common.utils.SharedPreferencesUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 皮肤颜色：按颜色名取应用资源里的颜色，结果缓存，换肤（clean）后重新读取
 */
public class SkinResourcesManager {
    private static final int DEFAULT_COLOR = Color.BLACK;
    private static volatile SkinResourcesManager mInstance;
    /**
     * Keyed by the name after the title-bar swap, and guarded by its own lock, which clean also
     * takes.
     */
    private final Map<String, Integer> mColorCache = new HashMap<>();

    public static SkinResourcesManager getInstance() {
        if (mInstance == null) {
            synchronized (SkinResourcesManager.class) {
                if (mInstance == null) {
                    mInstance = new SkinResourcesManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * 清除已读取的皮肤
     */
    public static void clean() {
        if (mInstance != null) {
            // Static, so a skin change can drop the cache without creating the instance.
            synchronized (mInstance.mColorCache) {
                mInstance.mColorCache.clear();
            }
        }
    }

    /**
     * 当前皮肤（current_skin_local_path 存的名字，见资源 user_skins "名字|颜色"）的颜色，用作标题栏背景；
     * 未换肤或默认皮肤（第一个）时为 null
     */
    private static String skinColor() {
        Context context = AppContextUtils.getAppContext();
        String skin = SharedPreferencesUtil.getInstance().getObject("current_skin_local_path", String.class);
        int id = context == null ? 0 : context.getResources().getIdentifier("user_skins", "array", context.getPackageName());
        if (TextUtils.isEmpty(skin) || id == 0) {
            return null;
        }
        String[] skins = context.getResources().getStringArray(id);
        // Starts at 1 so the first, default skin never yields a color. Matching "skin|" keeps a
        // name like "blue" from matching an entry named "bluesky".
        for (int i = 1; i < skins.length; i++) {
            if (skins[i].startsWith(skin + "|")) {
                // For a stored name "blue" and an entry "blue|#3366CC", this returns "#3366CC".
                return skins[i].substring(skin.length() + 1);
            }
        }
        return null;
    }

    /**
     * 颜色名（资源名）或 "#RRGGBB" 对应的颜色
     */
    public int getColor(String name) {
        if (TextUtils.isEmpty(name)) {
            return DEFAULT_COLOR;
        }
        // Only this name is redirected. Its value is then cached under the skin color's own name,
        // so switching skins reaches a different cache entry.
        if ("title_bar_bg_color".equals(name) && skinColor() != null) {
            name = skinColor();
        }
        synchronized (mColorCache) {
            Integer cached = mColorCache.get(name);
            if (cached != null) {
                return cached;
            }
        }
        int color = DEFAULT_COLOR;
        if (name.startsWith("#")) {
            try {
                color = Color.parseColor(name);
            } catch (IllegalArgumentException e) {
                color = DEFAULT_COLOR;
            }
        } else {
            Context context = AppContextUtils.getAppContext();
            if (context != null) {
                int id = context.getResources().getIdentifier(name, "color", context.getPackageName());
                if (id != 0) {
                    color = context.getResources().getColor(id);
                }
            }
        }
        synchronized (mColorCache) {
            // Misses are cached too, so a name with no resource stays black until clean.
            mColorCache.put(name, color);
        }
        return color;
    }
}
