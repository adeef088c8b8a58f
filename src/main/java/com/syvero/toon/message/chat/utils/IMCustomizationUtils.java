/*
 * Reads values from ChangeUIUtils by key and writes them onto views; each setter checks its view
 * for null and falls back to a caller default. value() is the single read point: it turns an empty
 * key or any exception into null, so callers see only "no value" or a raw object. Colours must be
 * strings that parseColor accepts, sizes anything whose text parses as a float, and drawables a
 * resource name in the app's package.
 */
package com.syvero.toon.message.chat.utils;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvero.customconfigs.ChangeUIUtils;

/**
 * Applies the app's custom style (ChangeUIUtils keys) to chat views: a text colour and size, a
 * background, an icon; each falls back to the default given when the style has no such key.
 */
public class IMCustomizationUtils {

    private static Object value(String key) {
        if (key == null || key.isEmpty()) {
            return null;
        }
        try {
            return ChangeUIUtils.getInstance().getChangeUIValue(key);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * @param colorKey     style key of the colour ("#RRGGBB")
     * @param defaultColor colour resource used without one, 0 to keep the view's
     * @param fontKey      style key of the text size in sp
     * @param defaultSize  text size in sp used without one
     */
    public static void customizationTextConfig(TextView view, String colorKey, int defaultColor, String fontKey,
                                               float defaultSize) {
        if (view == null) {
            return;
        }
        Object color = value(colorKey);
        // Only a String is parsed; a non-string value, or one parseColor rejects such as
        // "blue-ish", falls back to the default colour.
        if (color instanceof String) {
            try {
                view.setTextColor(Color.parseColor((String) color));
            } catch (IllegalArgumentException e) {
                setDefaultColor(view, defaultColor);
            }
        } else {
            setDefaultColor(view, defaultColor);
        }
        Object size = value(fontKey);
        float sp = defaultSize;
        if (size != null) {
            try {
                // Any type is read through its text, so an Integer 16 becomes 16f, while "16sp"
                // fails to parse and keeps defaultSize.
                sp = Float.parseFloat(String.valueOf(size));
            } catch (NumberFormatException ignored) {
                // the default size
            }
        }
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }

    public static void customizationTextConfig(TextView view, String colorKey, int defaultColor, String fontKey,
                                               int defaultSize) {
        // This overload only widens the size to float, so both overloads behave the same.
        customizationTextConfig(view, colorKey, defaultColor, fontKey, (float) defaultSize);
    }

    private static void setDefaultColor(TextView view, int defaultColor) {
        // A zero default leaves the view's current colour untouched.
        if (defaultColor != 0) {
            view.setTextColor(view.getResources().getColor(defaultColor));
        }
    }

    /**
     * @param key        style key of a drawable name
     * @param defaultRes drawable used without one
     */
    public static void customizationViewBG(View view, String key, int defaultRes) {
        if (view != null) {
            view.setBackgroundResource(resource(view, key, defaultRes));
        }
    }

    public static void customizationViewRes(ImageView view, String key, int defaultRes) {
        if (view != null) {
            view.setImageResource(resource(view, key, defaultRes));
        }
    }

    private static int resource(View view, String key, int defaultRes) {
        Object name = value(key);
        if (name instanceof String) {
            int id = view.getResources().getIdentifier((String) name, "drawable", view.getContext().getPackageName());
            // getIdentifier returns 0 for an unknown name, so a misspelt drawable name falls back
            // to defaultRes.
            if (id > 0) {
                return id;
            }
        }
        return defaultRes;
    }
}
