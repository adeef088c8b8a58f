/*
 * Supplies title bar and theme colors looked up by name through SkinResourcesManager, plus
 * drawables tinted with such colors. The name-based getDrawableWithColor finds the drawable in the
 * app package and hands it to the Drawable overload, which tints a mutated copy.
 */
package com.syvero.toon.common.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.syvero.toon.common.utils.skin.SkinResourcesManager;

/**
 * 主题：标题栏与主题色，以及按主题色着色的图标
 */
public class ThemeUtil {

    private static int color(String name) {
        return SkinResourcesManager.getInstance().getColor(name);
    }

    public static int getTitleBgColor() {
        return color("title_bar_bg_color");
    }

    public static int getTitleTxtColor() {
        return color("title_bar_txt_color");
    }

    public static int getTitleBarRightTxtColor() {
        return color("title_bar_right_txt_color");
    }

    public static int getTitleBarRightIconColor() {
        return color("title_bar_right_icon_color");
    }

    public static int getThemeColor() {
        return color("theme_color");
    }

    /**
     * 标题栏返回图标
     */
    public static Drawable getTitleBarBackIcon() {
        return getDrawableWithColor("common_back_new", "title_bar_left_icon_color");
    }

    /**
     * 标题栏关闭图标
     */
    public static Drawable getTitleBarCloseIcon() {
        return getDrawableWithColor("common_close_new", "title_bar_left_icon_color");
    }

    /**
     * 名为 drawableName 的图片，按颜色名 colorName 着色
     */
    public static Drawable getDrawableWithColor(String drawableName, String colorName) {
        Context context = AppContextUtils.getAppContext();
        int id = context.getResources().getIdentifier(drawableName, "drawable", context.getPackageName());
        // An unknown drawable name gives a transparent ColorDrawable, which stays transparent
        // after tinting.
        Drawable drawable = id == 0 ? new ColorDrawable(0) : context.getResources().getDrawable(id);
        return getDrawableWithColor(drawable, color(colorName));
    }

    /**
     * 给图片着色（不影响同一资源的其他使用者）
     */
    public static Drawable getDrawableWithColor(Drawable drawable, int color) {
        if (drawable == null) {
            return null;
        }
        // mutate gives this drawable its own state, so the color filter does not spread to other
        // drawables from the same resource.
        Drawable tinted = drawable.mutate();
        // SRC_IN keeps the icon's alpha shape and replaces its colors with the given one.
        tinted.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        return tinted;
    }

    /**
     * 文字颜色：平时为 colorName 的颜色，按下时半透明
     */
    public static ColorStateList getColorPressedSelector(String name, String colorName) {
        int normal = color(colorName);
        // Keeps the RGB and sets the alpha to 0x80, so 0xFF3366CC becomes 0x803366CC.
        int pressed = (normal & 0x00FFFFFF) | 0x80000000;
        // The pressed state set comes first, because the empty set matches every state and would
        // otherwise always win.
        return new ColorStateList(
                new int[][]{new int[]{android.R.attr.state_pressed}, new int[]{}},
                new int[]{pressed, normal});
    }
}
