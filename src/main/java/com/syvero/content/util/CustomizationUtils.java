/*
 * Each method looks a value up in the ToonConfigs singleton by key, passing a default resource for
 * when the key has no value, and applies it to the view. A null view is ignored, and nothing is
 * stored between calls.
 */
package com.syvero.content.util;

import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.syvero.customization.ToonConfigs;

/**
 * Applies the product's custom style (ToonConfigs keys such as "m12" or "15_2_text_time_font")
 * to the content views, falling back to the app's own resources.
 */
public class CustomizationUtils {

    /**
     * 背景: 配置的图片, 否则默认资源
     */
    public static void customizationBackground(View view, String key, int defRes) {
        if (view != null) {
            view.setBackground(ToonConfigs.getInstance().getDrawable(key, defRes));
        }
    }

    /**
     * 背景色: 配置的颜色, 否则默认颜色资源
     */
    public static void customizationBackgroundColor(View view, String key, int defColorRes) {
        if (view != null) {
            view.setBackgroundColor(ToonConfigs.getInstance().getColor(key, defColorRes));
        }
    }

    /**
     * 字号 (dip) 和字色
     */
    public static void customizationFontSizeAndColor(TextView view, String sizeKey, float defSize, String colorKey, int defColorRes) {
        if (view != null) {
            // The size is taken as dip, so a configured 15 gives 15 dip regardless of the user's
            // font scale.
            view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, ToonConfigs.getInstance().getFloat(sizeKey, defSize));
            view.setTextColor(ToonConfigs.getInstance().getColor(colorKey, defColorRes));
        }
    }

    /**
     * 光标颜色: 只在配置了颜色时改
     */
    public static void setCursorDrawableColor(EditText editText, String key) {
        // getString with a null default tells whether the key is configured at all; without it the
        // theme's cursor is left alone.
        if (editText == null || ToonConfigs.getInstance().getString(key, null) == null) {
            return;
        }
        // setTextCursorDrawable exists only from Android 10 (Q), so older versions keep their
        // default cursor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            GradientDrawable cursor = new GradientDrawable();
            cursor.setColor(ToonConfigs.getInstance().getColorValue(key, 0));
            // A bar 2 pixels wide and as tall as the text size; 14sp text at density 3 gives 42
            // px.
            cursor.setSize(2, (int) editText.getTextSize());
            editText.setTextCursorDrawable(cursor);
        }
    }
}
