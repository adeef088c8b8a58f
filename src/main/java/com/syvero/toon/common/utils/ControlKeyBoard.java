/*
 * Hides the soft keyboard through InputMethodManager, using the window token of any view in the
 * focused window.
 */
package com.syvero.toon.common.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘的显示和隐藏
 */
public class ControlKeyBoard {

    /**
     * 隐藏 view 所在窗口的软键盘
     */
    public static void hideKeyboard(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            // Flags 0 hide the keyboard whether it was opened explicitly or implicitly.
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
