/*
 * Shows a content view as a bottom sheet over an activity and dims the rest of the window by
 * lowering the window's alpha. Dimming and undimming both go through backgroundAlpha. Nothing here
 * restores full alpha, so the caller does it, for example by calling backgroundAlpha with 1f when
 * the returned window is dismissed.
 */
package com.syvero.search.util;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * 弹窗与窗口背景透明度
 */
public class PopupWindowUtils {

    /**
     * 设置窗口背景透明度（弹窗时变暗）
     */
    public static void backgroundAlpha(Activity activity, float bgAlpha) {
        // A null activity or one without a window is ignored, so alpha can be restored from
        // dismiss callbacks late in the activity's life without a check.
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        activity.getWindow().setAttributes(lp);
    }

    /**
     * 在页面底部弹出 contentView，窗口变暗
     *
     * @return 弹出的窗口；页面已结束时为 null
     */
    public static PopupWindow showBottomDialog(Activity activity, View contentView) {
        // On a finishing activity nothing is shown and null is returned, so callers must check the
        // result before using it.
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        PopupWindow pw = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background drawable, even a transparent one, lets the window take outside touches and
        // so be dismissed by them.
        pw.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pw.setOutsideTouchable(true);
        pw.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        backgroundAlpha(activity, 0.5f);
        return pw;
    }
}
