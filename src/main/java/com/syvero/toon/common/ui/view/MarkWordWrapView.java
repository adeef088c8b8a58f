/*
 * Turns a comma-separated string into wrapping text marks inside a FlowLayout, one for each
 * non-blank word. Call setChangeColor and setBackground before showText, because they only affect
 * the marks it creates.
 */
package com.syvero.toon.common.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.syvero.toon.common.ui.view.tagListView.FlowLayout;
import com.syvero.toon.common.utils.ScreenUtil;

/**
 * Words (comma-separated) shown as marks that wrap to the next line, each on the background
 * given, in one colour or, where colours change, each in the next colour of a set.
 */
public class MarkWordWrapView extends FlowLayout {

    private static final int[] COLORS = {0xFFEF7C7C, 0xFF97D556, 0xFF4ECCC1, 0xFFFEBA4A, 0xFF3395FF};

    private boolean mChangeColor = true;
    private int mBackgroundRes;

    public MarkWordWrapView(Context context) {
        super(context);
    }

    public MarkWordWrapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setChangeColor(boolean changeColor) {
        mChangeColor = changeColor;
    }

    /**
     * @param backgroundRes the drawable behind each mark
     */
    public void setBackground(int backgroundRes) {
        mBackgroundRes = backgroundRes;
    }

    public void showText(String words) {
        removeAllViews();
        if (TextUtils.isEmpty(words)) {
            return;
        }
        int padding = ScreenUtil.dp2px(6);
        int index = 0;
        // Splits on both the ASCII and the full-width comma, and skips blank pieces without
        // advancing index.
        for (String word : words.split("[,，]")) {
            if (TextUtils.isEmpty(word.trim())) {
                continue;
            }
            TextView mark = new TextView(getContext());
            mark.setText(word.trim());
            mark.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            // The horizontal padding is twice the 6 dp vertical padding, so 12 dp on each side.
            mark.setPadding(padding * 2, padding, padding * 2, padding);
            // index counts only the marks actually added, so the colours cycle without gaps and
            // the sixth mark reuses the first colour.
            mark.setTextColor(mChangeColor ? COLORS[index % COLORS.length] : 0xFF555555);
            // A resource of 0 keeps the default background.
            if (mBackgroundRes != 0) {
                mark.setBackgroundResource(mBackgroundRes);
            }
            addView(mark);
            index++;
        }
    }
}
