/*
 * Single-line, centred text view that draws one tag. The constructor fixes the gravity, a text
 * size of 13 (sp, the default unit of setTextSize) and the padding, so every tag looks the same.
 */
package com.syvero.toon.common.ui.view.tagListView;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;

import com.syvero.toon.common.utils.ScreenUtil;

/**
 * 标签的 View
 */
public class TagViews extends AppCompatTextView {

    public TagViews(Context context) {
        this(context, null);
    }

    public TagViews(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextSize(13);
        setSingleLine(true);
        // setPadding takes pixels, so the 10 dp horizontal and 4 dp vertical amounts are converted
        // first.
        int h = ScreenUtil.dp2px(10);
        int v = ScreenUtil.dp2px(4);
        setPadding(h, v, h, v);
    }

    /**
     * setTextStr and setTextColors only pass their argument on to setText and setTextColor.
     */
    public void setTextStr(String text) {
        setText(text);
    }

    public void setTextColors(int color) {
        setTextColor(color);
    }
}
