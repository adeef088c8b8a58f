/*
 * Header that shows the pull-down state: text while pulling, a spinner while refreshing, and
 * hidden otherwise. Both children sit centered on top of each other, and each state method picks
 * which one is visible.
 */
package com.syvero.forum.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 小组首页下拉时头部的提示：下拉中显示"下拉刷新"，松手刷新时显示转圈和"正在刷新"，结束后隐藏
 */
public class ForumLoadingAnimDialogView extends FrameLayout {

    private final ProgressBar mProgress;
    private final TextView mText;

    public ForumLoadingAnimDialogView(Context context) {
        this(context, null);
    }

    public ForumLoadingAnimDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mProgress = new ProgressBar(context);
        mText = new TextView(context);
        addView(mProgress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        addView(mText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Starts hidden until a pull begins.
        dismissPullDown();
    }

    public void showPullDowning() {
        setVisibility(VISIBLE);
        mProgress.setVisibility(GONE);
        mText.setVisibility(VISIBLE);
        // The text is set on every call, so it is always the pulling text whenever it is shown.
        mText.setText("下拉刷新");
    }

    public void showPullDowned() {
        setVisibility(VISIBLE);
        mProgress.setVisibility(VISIBLE);
        // Hiding the text leaves only the spinner in the center.
        mText.setVisibility(GONE);
    }

    public void dismissPullDown() {
        setVisibility(GONE);
    }
}
