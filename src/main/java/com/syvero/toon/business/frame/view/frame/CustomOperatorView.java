/*
 * An action button built entirely in code as a horizontal, centred row: a 16dp square ImageView
 * followed by a TextView with a 4dp left margin. Callers fill it through the accessors, for
 * example ViewUtils.showTextViewLeftDrawable through getImageView.
 */
package com.syvero.toon.business.frame.view.frame;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvero.toon.common.utils.ScreenUtil;

/**
 * An action button of a profile page (chat, phone, e-mail, exchange): an icon before its text.
 */
public class CustomOperatorView extends LinearLayout {

    private ImageView mImageView;
    private TextView mTextView;

    public CustomOperatorView(Context context) {
        // Chains to the two-argument constructor, so the children are built the same way with or
        // without XML attributes.
        this(context, null);
    }

    public CustomOperatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        mImageView = new ImageView(context);
        // dp2px turns the sizes into pixels for the screen density.
        addView(mImageView, new LayoutParams(ScreenUtil.dp2px(16), ScreenUtil.dp2px(16)));
        mTextView = new TextView(context);
        LayoutParams text = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        text.leftMargin = ScreenUtil.dp2px(4);
        addView(mTextView, text);
    }

    public ImageView getImageView() {
        return mImageView;
    }

    public TextView getTextview() {
        return mTextView;
    }

    public void setTextStr(String text) {
        mTextView.setText(text);
    }

    public void setTextColors(int color) {
        mTextView.setTextColor(color);
    }
}
