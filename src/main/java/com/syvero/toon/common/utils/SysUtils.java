/*
 * Helpers for the soft keyboard, the app version and device identity. The keyboard methods act
 * only when given an Activity, because they need its focused view or its window.
 */
package com.syvero.toon.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.UUID;

/**
 * 系统相关：软键盘、设备信息
 */
public class SysUtils {

    /**
     * 收起软键盘
     */
    public static void dismissKeyBoard(Context context) {
        if (!(context instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) context;
        View focus = activity.getCurrentFocus();
        if (focus == null) {
            // With nothing focused, the decor view still supplies a window token, so the keyboard
            // can be hidden.
            focus = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /**
     * 对当前焦点弹出软键盘
     */
    public static void showKeyBoard(Context context) {
        if (!(context instanceof Activity)) {
            return;
        }
        View focus = ((Activity) context).getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Without a focused view there is nothing to show the keyboard for, so the call is
        // skipped.
        if (imm != null && focus != null) {
            imm.showSoftInput(focus, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * 应用的 versionCode
     */
    public static String getVersionCode(Context context) throws PackageManager.NameNotFoundException {
        // NameNotFoundException is passed on to the caller here, unlike getVersion, which turns it
        // into an empty string.
        return String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
    }

    /**
     * 应用的 versionName，取不到时为空串
     */
    public static String getVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * 设备名称（厂商 型号）
     */
    public static String getDeviceName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    /**
     * 设备标识：ANDROID_ID，取不到时生成一个随机值
     */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(id)) {
            // The fallback is a 32-character hex UUID without hyphens and is not stored, so each
            // call without an ANDROID_ID returns a different value.
            id = UUID.randomUUID().toString().replace("-", "");
        }
        return id;
    }
}
