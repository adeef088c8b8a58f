/*
 * Sets a TextView's text, tolerating a null view or null text.
 */
package com.syvero.forum.utils;

import android.widget.TextView;

/**
 * Text helpers of the forum screens.
 */
public class TextActionUtil {

    /**
     * Shows the text, or nothing for null.
     */
    public static void showText(TextView textView, CharSequence text) {
        if (textView != null) {
            textView.setText(text == null ? "" : text);
        }
    }
}
