/*
 * Text label on a rounded, colored background built in code; setLevelText sets the text and hides
 * the label when the text is null or empty.
 */
package com.syvero.toon.common.ui.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import com.syvero.toon.R;
import com.syvero.toon.common.utils.ScreenUtil;

/**
 * 名片等级标签：圆角底色上的等级文字，没有等级时隐藏
 */
public class CardLevelView extends AppCompatTextView {

    public CardLevelView(Context context) {
        super(context);
        init();
    }

    public CardLevelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setGravity(Gravity.CENTER);
        setTextSize(10);
        setTextColor(getResources().getColor(R.color.c20));
        int padding = ScreenUtil.dp2px(4);
        // Horizontal padding only; the height comes from the layout.
        setPadding(padding, 0, padding, 0);
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(ScreenUtil.dp2px(2));
        bg.setColor(getResources().getColor(R.color.color_EEAF00));
        setBackground(bg);
    }

    public void setLevelText(String level) {
        setText(level);
        // GONE rather than INVISIBLE, so an empty label takes no room.
        setVisibility(TextUtils.isEmpty(level) ? View.GONE : View.VISIBLE);
    }
}
