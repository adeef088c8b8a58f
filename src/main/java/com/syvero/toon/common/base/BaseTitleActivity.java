/*
 * Base screen that lays out a header row, a content area and an empty-state view, and builds them
 * through overridable steps in a fixed order inside onCreate. It can swap the content for the
 * empty-state view, whose text may be a string-resource name resolved through
 * ToonResourcesManager, and can add one action button to that view.
 */
package com.syvero.toon.common.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.toon.R;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.ui.view.RippleView;
import com.syvero.toon.common.utils.ScreenUtil;
import com.syvero.toon.common.utils.ThemeUtil;
import com.syvero.toon.common.utils.ToastUtil;
import com.syvero.toon.common.utils.skin.ToonResourcesManager;

/**
 * 带标题栏的页面的基类。创建时依次调用：
 * {@link #initDataFromFront()} 读取传入的数据，{@link #onCreateHeader} 创建标题栏，
 * {@link #onCreateContentView()} 创建内容，{@link #initDataForActivity()} 加载数据，
 * {@link #setViewListener()} 设置监听。
 */
public abstract class BaseTitleActivity extends BaseActivity {
    protected Header mHeader;
    protected View mContentView;
    protected View mNoDataView;
    private RelativeLayout mHeaderLayout;
    private Bundle mSavedInstanceState;

    /**
     * Sets the screen's theme, before it is created; the manifest's by default.
     */
    protected void setTheme() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme has to be applied before super.onCreate and setContentView, or the views would
        // be built with the manifest theme.
        setTheme();
        super.onCreate(savedInstanceState);
        mSavedInstanceState = savedInstanceState;
        setContentView(R.layout.activity_base_title);
        mHeaderLayout = (RelativeLayout) findViewById(R.id.rl_base_title_header);
        FrameLayout contentLayout = (FrameLayout) findViewById(R.id.fl_base_title_content);
        mNoDataView = findViewById(R.id.ll_base_no_data);

        // Reading the incoming data first lets onCreateHeader use it when building the title.
        initDataFromFront();
        mHeader = onCreateHeader(mHeaderLayout);
        if (mHeader == null) {
            mHeaderLayout.setVisibility(View.GONE);
        }
        mContentView = onCreateContentView();
        if (mContentView != null) {
            // Index 0 puts the content under any views the content area already holds, since a
            // FrameLayout draws later children on top.
            contentLayout.addView(mContentView, 0, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        initDataForActivity();
        setViewListener();
    }

    /**
     * 创建标题栏，放进 headerLayout；返回 null 时没有标题栏
     */
    public abstract Header onCreateHeader(RelativeLayout headerLayout);

    /**
     * 创建页面内容
     */
    public abstract View onCreateContentView();

    /**
     * 读取上个页面传来的数据，在创建标题栏之前调用
     */
    public void initDataFromFront() {
    }

    /**
     * 内容创建好后加载数据
     */
    public void initDataForActivity() {
    }

    /**
     * 设置监听
     */
    public void setViewListener() {
    }

    /**
     * 提示一句话
     */
    public void toastTest(String msg) {
        ToastUtil.showTextViewPrompt(msg);
    }

    public Header getHeader() {
        return mHeader;
    }

    /**
     * onCreate 收到的状态
     */
    public Bundle getSavedInstanceState() {
        return mSavedInstanceState;
    }

    public void setHeaderVisibility(int visibility) {
        // Valid only after onCreate, where the header row is found.
        mHeaderLayout.setVisibility(visibility);
    }

    /**
     * 显示空页面
     *
     * @param drawableId 图片
     * @param text       字符串资源名，没有这个资源时直接显示
     * @param width      图片宽（dp）
     * @param height     图片高（dp）
     */
    public void showNoDataView(int drawableId, String text, int width, int height) {
        ImageView image = (ImageView) mNoDataView.findViewById(R.id.iv_base_empty_bg);
        TextView textView = (TextView) mNoDataView.findViewById(R.id.tv_base_empty_bg);
        // A drawableId of 0 hides the image; otherwise width and height, given in dp, are
        // converted to pixels for its size.
        if (drawableId != 0) {
            image.setImageResource(drawableId);
            image.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtil.dp2px(width), ScreenUtil.dp2px(height)));
            image.setVisibility(View.VISIBLE);
        } else {
            image.setVisibility(View.GONE);
        }
        // The text is first tried as a resource name; when that gives nothing it is shown as
        // written, and an empty text leaves the label empty.
        String value = TextUtils.isEmpty(text) ? "" : ToonResourcesManager.getInstance(this).getString(text);
        textView.setText(TextUtils.isEmpty(value) ? text : value);
        mNoDataView.setVisibility(View.VISIBLE);
        // The content is hidden rather than removed, so dismissNoDataView can bring it back.
        if (mContentView != null) {
            mContentView.setVisibility(View.GONE);
        }
    }

    /**
     * 隐藏空页面
     */
    public void dismissNoDataView() {
        mNoDataView.setVisibility(View.GONE);
        if (mContentView != null) {
            mContentView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示带按钮的空页面（如“添加常用信息”）
     *
     * @param drawableId 图片
     * @param text       字符串资源名，没有这个资源时直接显示
     * @param btnText    按钮文字的字符串资源名
     * @param width      图片宽（dp）
     * @param height     图片高（dp）
     * @param listener   按钮点击
     */
    public void setNoDataView(int drawableId, String text, String btnText, int width, int height,
                              RippleView.OnRippleCompleteListener listener) {
        showNoDataView(drawableId, text, width, height);
        // The button is built once and found again by its tag, so repeated calls only change its
        // label and listener.
        RippleView button = (RippleView) mNoDataView.findViewWithTag(NO_DATA_BUTTON_TAG);
        if (button == null) {
            button = new RippleView(this);
            button.setTag(NO_DATA_BUTTON_TAG);
            TextView label = new TextView(this);
            // The label carries the padding: 24 dp at the sides and 10 dp above and below,
            // converted to pixels.
            label.setPadding(ScreenUtil.dp2px(24), ScreenUtil.dp2px(10), ScreenUtil.dp2px(24), ScreenUtil.dp2px(10));
            label.setTextColor(ThemeUtil.getThemeColor());
            button.addView(label);
            ((ViewGroup) mNoDataView).addView(button);
        }
        // Same lookup as the empty-state text: resource name first, the given text otherwise.
        String value = TextUtils.isEmpty(btnText) ? "" : ToonResourcesManager.getInstance(this).getString(btnText);
        ((TextView) button.getChildAt(0)).setText(TextUtils.isEmpty(value) ? btnText : value);
        button.setOnRippleCompleteListener(listener);
    }

    /**
     * Marks the action button inside the empty-state view so later calls can find it again.
     */
    private static final String NO_DATA_BUTTON_TAG = "no_data_button";
}
