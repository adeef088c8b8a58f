/*
 * Builds its content in code when the dialog is first created: a rounded panel holding a spinner
 * and a white message line. The message is kept in mMessage so that setMessage works both before
 * and after onCreate, because the text view exists only once onCreate has run.
 */
package com.syvero.toon.common.ui.view.dialog.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.syvero.toon.R;
import com.syvero.toon.common.utils.ScreenUtil;

/**
 * 加载框：转圈和一行可选的提示文字
 */
public class IssLoadingDialog extends Dialog {
    private TextView mMessageView;
    private CharSequence mMessage;

    public IssLoadingDialog(Context context) {
        super(context);
        // The no-title feature has to be requested before content is set, and content is set
        // later, in onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        int padding = ScreenUtil.dp2px(16);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setPadding(padding, padding, padding, padding);
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(ScreenUtil.dp2px(8));
        bg.setColor(context.getResources().getColor(R.color.common_loading_bg_color));
        root.setBackground(bg);
        root.addView(new ProgressBar(context));
        mMessageView = new TextView(context);
        mMessageView.setTextColor(Color.WHITE);
        mMessageView.setGravity(Gravity.CENTER);
        root.addView(mMessageView);
        setContentView(root);
        if (getWindow() != null) {
            // A transparent window background leaves only the rounded panel visible.
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        // Applies a message that was set before the dialog was first shown.
        setMessage(mMessage);
    }

    /**
     * 提示文字，为空时不显示
     */
    public void setMessage(CharSequence message) {
        mMessage = message;
        if (mMessageView != null) {
            mMessageView.setText(message);
            // An empty or null message hides the line, so the spinner sits alone in the panel.
            mMessageView.setVisibility(TextUtils.isEmpty(message) ? android.view.View.GONE : android.view.View.VISIBLE);
        }
    }
}
