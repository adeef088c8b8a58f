/*
 * Applies configurable styling to search views: backgrounds, selected and unselected colors and
 * drawables, cursor color, and text color and size. Values come from CustomStyleConfigs,
 * ChangeUIUtils or ToonConfigs. Each method falls back to a given default or built-in resource
 * when the configured value is missing or not usable. The methods are static and independent of
 * one another.
 */
package com.syvero.search.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.EditText;
import android.widget.TextView;

import com.syvero.customconfigs.ChangeUIUtils;
import com.syvero.customconfigs.configs.CustomStyleConfigs;
import com.syvero.customization.ToonConfigs;
import com.syvero.search.R;
import com.solvotec.logger.log.ToonLog;

import java.lang.reflect.Field;

/**
 * des::定制工具
 */

public class SearchCustomUtil {

    /**
     * 获取背景资源
     *
     * @param mContext
     * @param key
     * @return
     */
    public static int getBackgroundRes(Context mContext, String key) {

        // Returns 0 when the context or key is missing.
        int resId = 0;
        if (mContext != null && !TextUtils.isEmpty(key)) {
            Object obj = CustomStyleConfigs.getInstance().getBackgroundRes(key);
            // A String value is a drawable name resolved in the app package, giving 0 when no such
            // drawable exists. Any other value must be an Integer: null throws
            // NullPointerException on unboxing, and a negative id is clamped to 0.
            if (obj instanceof String) {
                resId = mContext.getResources().getIdentifier((String) obj, "drawable", mContext.getPackageName());
            } else {
                resId = (int) obj;
                resId = resId > 0 ? resId : 0;
            }
        }
        return resId;
    }

    /**
     * 创建颜色ColorStateList对象
     *
     * @param normalColor
     * @param selectedColor
     * @return
     */
    public static ColorStateList createColorStateList(int normalColor, int selectedColor) {
        // ColorStateList takes the first spec that matches, so order matters: a selected view
        // fails spec 0 and matches spec 1, giving selectedColor; the empty spec 2 matches any
        // state and acts as the fallback.
        int[] colors = new int[]{normalColor, selectedColor, normalColor};
        int[][] states = new int[3][];
        states[0] = new int[]{-android.R.attr.state_selected};
        states[1] = new int[]{android.R.attr.state_selected};
        states[2] = new int[]{};
        return new ColorStateList(states, colors);
    }

    /**
     * 定制光标颜色
     *
     * @param editText
     */
    public static void setCursorDrawableColor(EditText editText, String changeUI_key) {

        int color;
        // The config value must be an Integer; this cast sits outside the try, so a bad value
        // throws to the caller. A positive value is taken as a color resource id, otherwise
        // R.color.c1 is used.
        int colorId = (int) ChangeUIUtils.getInstance()
                .getChangeUIValue(changeUI_key);
        if (colorId > 0) {
            color = editText.getContext().getResources().getColor(colorId);
        } else {
            color = editText.getContext().getResources().getColor(R.color.c1);
        }


        // 通过反射替换 TextView 内部的光标 Drawable
        try {
            // Reads the cursor drawable resource and the editor's cursor drawable array through
            // private TextView fields; any reflective failure is caught below, and the cursor
            // keeps its default look.
            Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
            f.setAccessible(true);
            int mCursorDrawableRes = f.getInt(editText);
            Field fEditor = TextView.class.getDeclaredField("mEditor");
            fEditor.setAccessible(true);
            Object editor = fEditor.get(editText);
            Field fCursorDrawable = editor.getClass().getDeclaredField("mCursorDrawable");
            fCursorDrawable.setAccessible(true);

            Drawable[] drawables = new Drawable[2];
            drawables[0] = editText.getContext().getResources().getDrawable(mCursorDrawableRes);
            drawables[1] = editText.getContext().getResources().getDrawable(mCursorDrawableRes);
            // SRC_IN keeps the drawable's shape and paints its pixels in the configured color.
            drawables[0].setColorFilter(color, PorterDuff.Mode.SRC_IN);
            drawables[1].setColorFilter(color, PorterDuff.Mode.SRC_IN);
            fCursorDrawable.set(editor, drawables);
        } catch (Throwable ignored) {
            ToonLog.log_d("ActivityUtil", "crusorDrawable exception:" + ignored.getMessage());
        }
    }

    public static void setCustomSelectedDrawable(TextView view, String normalKey, String selectKey, int normalRes, int selectRes) {
        try {
            StateListDrawable drawable = new StateListDrawable();
            int select = 0;
            int normal = 0;

            // Only String values are used, resolved as drawable names; any other value, or a name
            // that resolves to 0, falls back to the resource passed in.
            if (ChangeUIUtils.getInstance().getChangeUIValue(selectKey) instanceof String) {
                String selectStr = (String) ChangeUIUtils.getInstance().getChangeUIValue(selectKey);
                select = view.getContext().getResources().getIdentifier(selectStr, "drawable", view.getContext().getPackageName());
            }

            if (ChangeUIUtils.getInstance().getChangeUIValue(normalKey) instanceof String) {
                String normalStr = (String) ChangeUIUtils.getInstance().getChangeUIValue(normalKey);
                normal = view.getContext().getResources().getIdentifier(normalStr, "drawable", view.getContext().getPackageName());
            }

            Drawable selectDrawable = null, normalDrawable = null;
            if (select > 0)
                selectDrawable = view.getContext().getResources().getDrawable(select);
            else {
                selectDrawable = view.getContext().getResources().getDrawable(selectRes);
            }

            if (normal > 0)
                normalDrawable = view.getContext().getResources().getDrawable(normal);
            else
                normalDrawable = view.getContext().getResources().getDrawable(normalRes);


            // Each spec names its selection state explicitly, so a view matches exactly one of the
            // two drawables.
            drawable.addState(new int[]{-android.R.attr.state_selected}, normalDrawable);
            drawable.addState(new int[]{android.R.attr.state_selected}, selectDrawable);

            // Below API 16 nothing is applied, since setBackground exists only from that level on.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                view.setBackground(drawable); // API16及以上版本调用

        } catch (Exception e) {
            ToonLog.log_d("MessageInputPanelControlBar", "initCustomization is failed");
        }
    }

    public static void setCustomSelectedColor(TextView textView,String customKeyNomal,String customSelectedKey,int defNormalColor, int defSelecedColor){
        // Each color is looked up in ToonConfigs under its key, with the passed value as the
        // default.
        int colorNomal= ToonConfigs.getInstance().getColor(customKeyNomal, defNormalColor);
        int colorSelected= ToonConfigs.getInstance().getColor(customSelectedKey, defSelecedColor);
        textView.setTextColor( createColorStateList(colorNomal,colorSelected)
        );

    }


    /**
     * 根据配置项设置控件文字颜色和大小
     *
     * @param tv1              TextView控件
     * @param tv1ColorKey      TextView颜色字典
     * @param tv1FontKey       TextView文字大小字典
     * @param tv2              TextView控件
     * @param tv2ColorKey      TextView颜色字典
     * @param tv2FontKey       TextView文字大小字典
     * @param tv3              TextView控件
     * @param tv3ColorKey      TextView颜色字典
     * @param tv3FontKey       TextView文字大小字典
     */
    public static void setItemTextColorFont(TextView tv1, String tv1ColorKey, int tv1ColorValue, String tv1FontKey, float tv1FontValue,
                                            TextView tv2, String tv2ColorKey, int tv2ColorValue, String tv2FontKey, float tv2FontValue,
                                            TextView tv3, String tv3ColorKey, int tv3ColorValue, String tv3FontKey, float tv3FontValue
    ) {

        // Each null view is skipped, so callers can style one, two or three views; sizes are
        // applied in dip units with the passed values as defaults.
        if (tv1 != null) {
            tv1.setTextColor(ToonConfigs.getInstance().getColor(tv1ColorKey, tv1ColorValue));
            tv1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, ToonConfigs.getInstance().getFloat(
                    tv1FontKey, tv1FontValue));
        }

        if (tv2 != null) {
            tv2.setTextColor(ToonConfigs.getInstance().getColor(tv2ColorKey, tv2ColorValue));
            tv2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, ToonConfigs.getInstance().getFloat(
                    tv2FontKey, tv2FontValue));
        }
        if (tv3 != null) {
            tv3.setTextColor(ToonConfigs.getInstance().getColor(tv3ColorKey, tv3ColorValue));
            tv3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, ToonConfigs.getInstance().getFloat(
                    tv3FontKey, tv3FontValue));
        }

    }


}
