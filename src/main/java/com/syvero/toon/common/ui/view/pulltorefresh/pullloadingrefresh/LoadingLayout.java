/*
 * Shows one centred text line whose wording follows a state code, and mIsHeader picks the
 * pull-down or pull-up wording for the same state. The container resizes this view while the user
 * drags and reads its state on release to decide whether to start loading.
 */
package com.syvero.toon.common.ui.view.pulltorefresh.pullloadingrefresh;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.syvero.toon.common.utils.ScreenUtil;

/**
 * 下拉刷新的头部或上拉加载的底部：一行状态文字
 */
public class LoadingLayout extends FrameLayout {
    public static final int STATE_RESET = 0;
    public static final int STATE_PULL = 1;
    public static final int STATE_RELEASE = 2;
    public static final int STATE_REFRESHING = 3;
    /**
     * STATE_NO_MORE_DATA shows the same text for header and footer.
     */
    public static final int STATE_NO_MORE_DATA = 4;

    private final TextView mTextView;
    private final boolean mIsHeader;
    private int mState = STATE_RESET;

    public LoadingLayout(Context context, boolean isHeader) {
        super(context);
        mIsHeader = isHeader;
        mTextView = new TextView(context);
        mTextView.setGravity(Gravity.CENTER);
        mTextView.setTextSize(13);
        mTextView.setTextColor(0xFF999999);
        // The text is 48dp tall, the same as getContentSize, so the container's release threshold
        // equals the text's full height.
        addView(mTextView, new LayoutParams(LayoutParams.MATCH_PARENT, ScreenUtil.dp2px(48)));
        setState(STATE_RESET);
    }

    /**
     * 内容高度（像素）
     */
    public int getContentSize() {
        return ScreenUtil.dp2px(48);
    }

    public int getState() {
        return mState;
    }

    public void setState(int state) {
        mState = state;
        switch (state) {
            case STATE_PULL:
                mTextView.setText(mIsHeader ? "下拉刷新" : "上拉加载更多");
                break;
            case STATE_RELEASE:
                mTextView.setText(mIsHeader ? "松开刷新" : "松开加载更多");
                break;
            case STATE_REFRESHING:
                mTextView.setText(mIsHeader ? "正在刷新..." : "正在加载...");
                break;
            case STATE_NO_MORE_DATA:
                mTextView.setText("没有更多了");
                break;
            // STATE_RESET and any unknown value show the idle pull prompt.
            default:
                mTextView.setText(mIsHeader ? "下拉刷新" : "上拉加载更多");
                break;
        }
    }
}
