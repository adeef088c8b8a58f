/*
 * Reads style values from the shared CustomStyleConfigs table and pushes them onto views. changeUI
 * looks up each key and takes the text after the key's last underscore as the attribute. apply
 * then sets that attribute when both the value and the view type fit. Colour and drawable values
 * pass through resId, which accepts a resource id or a resource name. A result of 0 changes
 * nothing.
 */
package com.syvero.customconfigs;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvero.customconfigs.configs.CustomStyleConfigs;

/**
 * Applies the custom style values of {@link CustomStyleConfigs} to views. A key that has no value
 * leaves the view as its layout made it.
 */
public class ChangeUIUtils {

    /**
     * volatile, so the double-checked creation in getInstance never hands a half-built object to
     * another thread.
     */
    private static volatile ChangeUIUtils sInstance;

    private Context mContext;

    private ChangeUIUtils() {
    }

    public static ChangeUIUtils getInstance() {
        if (sInstance == null) {
            synchronized (ChangeUIUtils.class) {
                if (sInstance == null) {
                    sInstance = new ChangeUIUtils();
                }
            }
        }
        return sInstance;
    }

    /**
     * Sets the context used to resolve resource names; without it the view's own context is used.
     */
    public void initContext(Context context) {
        mContext = context == null ? null : context.getApplicationContext();
    }

    /**
     * @return the value stored under the key (a resource id, a resource name, or a text size), or
     * null
     */
    public Object getChangeUIValue(String key) {
        return CustomStyleConfigs.getInstance().getStyle(key);
    }

    /**
     * Applies the values of the keys to the view; each key's last part names the attribute.
     */
    public void changeUI(View view, String... keys) {
        if (view == null || keys == null) {
            return;
        }
        // The context from initContext wins over the view's own. It is only used for getResources
        // and getPackageName.
        Context context = mContext != null ? mContext : view.getContext();
        for (String key : keys) {
            Object value = getChangeUIValue(key);
            // A null key is looked up harmlessly, since HashMap accepts a null key. It is then
            // skipped here, before substring could fail on it.
            if (key == null || value == null) {
                continue;
            }
            // Example: "73_0_selected_indicator_color_color" gives "color". A key with no
            // underscore gives lastIndexOf -1, so the whole key becomes the attribute.
            String attribute = key.substring(key.lastIndexOf('_') + 1);
            apply(context, view, attribute, value);
        }
    }

    private void apply(Context context, View view, String attribute, Object value) {
        Resources resources = context.getResources();
        // Unlisted attributes fall to default and change nothing. A value of the wrong kind is
        // also ignored, such as a String for font or width.
        switch (attribute) {
            case "color":
                // Text colour only reaches TextView and its subclasses, EditText included. For any
                // other view the value is dropped.
                int textColor = resId(context, value, "color");
                if (textColor != 0 && view instanceof TextView) {
                    ((TextView) view).setTextColor(resources.getColor(textColor));
                }
                break;
            case "hintColor":
                int hintColor = resId(context, value, "color");
                if (hintColor != 0 && view instanceof EditText) {
                    ((EditText) view).setHintTextColor(resources.getColor(hintColor));
                }
                break;
            case "backgroundColor":
                int backgroundColor = resId(context, value, "color");
                if (backgroundColor != 0) {
                    view.setBackgroundColor(resources.getColor(backgroundColor));
                }
                break;
            case "font":
                if (view instanceof TextView && value instanceof Number) {
                    ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_SP, ((Number) value).floatValue());
                }
                break;
            case "backgroundRes":
                // "m4_backgroundRes" holds 0 and so sets nothing. "m98_backgroundRes" holds a
                // name, which is looked up as a drawable in the context's package.
                int drawable = resId(context, value, "drawable");
                if (drawable != 0) {
                    view.setBackgroundResource(drawable);
                }
                break;
            case "image":
                int image = resId(context, value, "drawable");
                if (image != 0 && view instanceof ImageView) {
                    ((ImageView) view).setImageResource(image);
                }
                break;
            case "width":
            case "height":
                ViewGroup.LayoutParams params = view.getLayoutParams();
                if (params != null && value instanceof Number) {
                    // dp are scaled by the display density and truncated by the int cast. For
                    // example, 48 dp at density 2.0 gives 96 px, and 10.5 dp at 1.5 gives 15 px
                    // (15.75 cut down).
                    int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                            ((Number) value).floatValue(), resources.getDisplayMetrics());
                    if ("width".equals(attribute)) {
                        params.width = px;
                    } else {
                        params.height = px;
                    }
                    view.setLayoutParams(params);
                }
                break;
            default:
                break;
        }
    }

    /**
     * A String is taken as a resource name of the given type. getIdentifier returns 0 when no such
     * resource exists, and callers treat 0 as no value. Any other type also gives 0.
     */
    private int resId(Context context, Object value, String type) {
        if (value instanceof Integer) {
            return (Integer) value;
        }
        if (value instanceof String) {
            return context.getResources().getIdentifier((String) value, type, context.getPackageName());
        }
        return 0;
    }
}
