/*
 * Builds a bar of three white, centred text views in a RelativeLayout: one pinned left, one
 * centred, one pinned right. All three views are made once in the constructor, and the public
 * setters only change their texts or attach click listeners to the two side views. The title takes
 * no listener.
 */
package com.syvero.toon.mwap.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.toon.mwap.utils.TNBDpPxUtils;

/**
 * The title bar of the browser's native screens: a left and a right action around the title.
 */
public class TNBNavigation extends RelativeLayout {

    private final TextView mLeft;

    private final TextView mTitle;

    private final TextView mRight;

    public TNBNavigation(Context context) {
        super(context);
        // Sizes are given in dp and converted to pixels, so the bar keeps its size on any screen
        // density. All three views share the 48dp height.
        int height = TNBDpPxUtils.dp2px(context, 48);
        int padding = TNBDpPxUtils.dp2px(context, 12);
        mLeft = text(context, padding);
        LayoutParams left = new LayoutParams(LayoutParams.WRAP_CONTENT, height);
        left.addRule(ALIGN_PARENT_LEFT);
        addView(mLeft, left);
        mTitle = text(context, padding);
        LayoutParams title = new LayoutParams(LayoutParams.WRAP_CONTENT, height);
        // The title is centred on the whole bar, not in the space between the side views, so a
        // long title can overlap them.
        title.addRule(CENTER_IN_PARENT);
        addView(mTitle, title);
        mRight = text(context, padding);
        LayoutParams right = new LayoutParams(LayoutParams.WRAP_CONTENT, height);
        right.addRule(ALIGN_PARENT_RIGHT);
        addView(mRight, right);
    }

    /**
     * Shared style for all three views: text centred in a view only as wide as its text plus 12dp
     * on each side.
     */
    private static TextView text(Context context, int padding) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setPadding(padding, 0, padding, 0);
        view.setTextColor(Color.WHITE);
        // setTextSize with a bare float uses scaled pixels, so the text follows the user's font
        // size setting.
        view.setTextSize(16);
        return view;
    }

    public void setLeftText(String text) {
        mLeft.setText(text);
    }

    public void setRightText(String text) {
        mRight.setText(text);
    }

    public void setTitleText(String text) {
        mTitle.setText(text);
    }

    public void setLeftClickListener(View.OnClickListener listener) {
        mLeft.setOnClickListener(listener);
    }

    public void setRightClickListener(View.OnClickListener listener) {
        mRight.setOnClickListener(listener);
    }
}
