/*
 * Keeps the screen size and density in static fields and converts dp and design-draft pixels to
 * real pixels from them. The class initializer fills the fields from the system metrics. A later
 * init with a context replaces them, and every conversion uses whatever values were stored last.
 */
package com.syvero.toon.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.ViewConfiguration;

/**
 * 屏幕尺寸与单位换算
 */
public class ScreenUtil {
    /**
     * 设计稿的宽高（像素）
     */
    private static final int DESIGN_WIDTH = 1080;
    private static final int DESIGN_HEIGHT = 1920;

    public static int widthPixels;
    public static int heightPixels;
    private static float density;

    static {
        init(null);
    }

    /**
     * 读取屏幕尺寸；context 为空时取系统的
     */
    public static void init(Context context) {
        DisplayMetrics dm = context != null ? context.getResources().getDisplayMetrics()
                : Resources.getSystem().getDisplayMetrics();
        widthPixels = dm.widthPixels;
        heightPixels = dm.heightPixels;
        density = dm.density;
    }

    public static int dp2px(float dp) {
        // Adding 0.5 before the cast rounds positive values to the nearest pixel: 7 dp at density
        // 1.5 gives 10.5 + 0.5 = 11 px.
        return (int) (dp * density + 0.5f);
    }

    public static int dp2px(int dp) {
        return dp2px((float) dp);
    }

    /**
     * @return {宽, 高}
     */
    public static int[] getScreenInfo() {
        return new int[]{widthPixels, heightPixels};
    }

    /**
     * 设计稿上的高度换算为屏幕像素
     */
    public static int getViewHeight(int designPx) {
        // Integer math truncates: 100 design px on a 1280 px tall screen gives 100 * 1280 / 1920 =
        // 66.
        return designPx * heightPixels / DESIGN_HEIGHT;
    }

    /**
     * 设计稿上的宽度换算为屏幕像素
     */
    public static int getViewWidth(int designPx) {
        // Same scaling across the width: 100 design px on a 720 px wide screen gives 100 * 720 /
        // 1080 = 66.
        return designPx * widthPixels / DESIGN_WIDTH;
    }

    public static int getStatusBarHeight() {
        Resources res = Resources.getSystem();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /**
     * 是否有虚拟导航栏
     */
    public static boolean checkDeviceHasNavigationBar() {
        Context context = AppContextUtils.getAppContext();
        if (context == null) {
            return false;
        }
        boolean hasMenuKey = ViewConfiguration.get(context).hasPermanentMenuKey();
        boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
        // A device counts as having an on-screen navigation bar only when it reports neither a
        // permanent menu key nor a back key.
        return !hasMenuKey && !hasBackKey;
    }

    public static int getNavigationBarHeight(Activity activity) {
        Resources res = activity.getResources();
        int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
