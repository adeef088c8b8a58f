/*
 * Measures how wide a TextView must be to hold its current text on one line, padding included.
 */
package com.syvero.collections.util;

import android.widget.TextView;

/**
 * 计算控件宽度
 */
public class CalculationItenWidthUtils {

    /**
     * @return the width the view needs for its current text, with its padding
     */
    public static int CalculationItenWidth(TextView textView) {
        CharSequence text = textView.getText();
        float textWidth = text == null ? 0 : textView.getPaint().measureText(text.toString());
        // Rounding up keeps a fractional width from falling short; for example, 40.2 px of text
        // with 8 px padding on each side gives 57.
        return (int) Math.ceil(textWidth) + textView.getPaddingLeft() + textView.getPaddingRight();
    }
}
