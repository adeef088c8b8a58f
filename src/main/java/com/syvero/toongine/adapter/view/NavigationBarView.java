/*
 * Title bar for the mini-app screen, with back, close and share buttons and a title text. Every
 * constructor inflates the layout and subscribes on the global event bus to share-icon changes.
 * Once setToongineView is called, the bar follows the content view's title through a listener. The
 * back button steps back in the content view's history before finishing the host activity, and
 * close always finishes it. The host context is cast to Activity, and to ToongineActivity for
 * sharing, so the bar must sit inside such an activity. destroy drops the event-bus subscription.
 */
package com.syvero.toongine.adapter.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.syvero.adapter.R;
import com.syvero.toon.common.utils.ThemeUtil;
import com.syvero.toongine.adapter.ToongineActivity;
import com.syvero.toongine.adapter.business.ToongineThemeUtils;
import com.syvero.toongine.adapter.view.lister.LoadFinishListener;
import com.syvero.toongine.adapter.view.lister.LoadStateListener;
import com.syvero.toongine.adapter.view.lister.TitleChangeListener;
import com.syvero.toongine.nativeapi.share.ShareUtil;
import com.syvero.toongine.utils.event.bean.Key;
import syvero.com.app.appManager.utils.event.GlobalEventBus;
import syvero.com.app.appManager.utils.event.ICallback;
import syvero.com.app.appManager.utils.event.bean.GlobalBean;

public class NavigationBarView extends LinearLayout {

    private Context mContext;
    private View mNavigationbarView;
    private TextView mTitleTextView;
    private ToongineView mToongineView;
    private Button shareButton;
    private static final String TAG = NavigationBarView.class.getSimpleName();
    public NavigationBarView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public NavigationBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public NavigationBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return false;
    }

    private void init() {
        mNavigationbarView = LayoutInflater.from(mContext).inflate(R.layout.navigationbar_toongine, this);
        mNavigationbarView.setBackgroundColor(ToongineThemeUtils.getBgColor());

        // The callback reads shareButton only when an event arrives, so registering before the
        // button lookup below works as long as no event is delivered during init.
        registerShareChange();

        Button backButton = findViewById(R.id.backButton);
        backButton.setBackgroundDrawable(ThemeUtil.getTitleBarBackIcon());
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // Requires setToongineView to have been called first. If the content view has
                // history, the click goes back one page; otherwise it closes the screen.
                if (mToongineView.canGoBack()) {
                    mToongineView.goBack();
                } else {
                    ((Activity) mContext).finish();
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        Button closeButton = findViewById(R.id.closeButton);
        closeButton.setBackgroundDrawable(ThemeUtil.getTitleBarCloseIcon());
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                ((Activity) mContext).finish();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        mTitleTextView = findViewById(R.id.currentUrlTitle);
        mTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 19);
        mTitleTextView.setTextColor(ToongineThemeUtils.getTitleColor());
        // valueOf("END") resolves to TruncateAt.END, so long titles are cut with an ellipsis at
        // their end.
        mTitleTextView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));

        shareButton = findViewById(R.id.shareButton);
        shareButton.setBackgroundDrawable(ThemeUtil.getDrawableWithColor("toongine_share","title_bar_left_icon_color"));
        shareButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                ShareUtil shareUtil = ShareUtil.getInstance();
                shareUtil.doShare((ToongineActivity) mContext);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    public void setListener() {
        mToongineView.setTitleChangeListener(new TitleChangeListener() {
            @Override
            public void onTitleChange(String title) {
                // Empty or null titles are ignored, so the last non-empty title stays shown while
                // a page without a title loads.
                if (!TextUtils.isEmpty(title)) {
                    mTitleTextView.setText(title);
                }
            }
        });

        mToongineView.setOnLoadFinishListener(new LoadFinishListener() {
            @Override
            public void onLoadFinish() {

            }
        });
        mToongineView.setOnLoadStateListener(new LoadStateListener() {
            @Override
            public void onLoadFailed() {

            }

            @Override
            public void onLoadSucsess() {

            }
        });
    }

    public ToongineView getToongineView() {
        return mToongineView;
    }

    /**
     * Setting the content view also attaches the title and load listeners, replacing any listeners
     * set on it before.
     */
    public void setToongineView(ToongineView toongineView) {
        mToongineView = toongineView;
        setListener();
    }

    public void setTitleVisibility(boolean visible) {
        // Shows or hides the whole inflated bar, and GONE also gives up its layout space.
        if (mNavigationbarView != null) {
            mNavigationbarView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setTitleContent(String strTitle) {
        if (mTitleTextView != null) {
            mTitleTextView.setText(strTitle);
        }
    }
    public void showTitle(){

    }
    public void hideTitle(){

    }
    public void hideShare(){

    }
    public void hideClosed(){

    }
    public void registerShareChange(){
        GlobalEventBus.register(this, Key.SHARE_ICON_CHANGE, new ICallback<GlobalBean>() {
            @Override
            public void call(GlobalBean globalBean) {
                // Code 0 shows the share button. Any other code makes it INVISIBLE, which keeps
                // its space so the title does not shift.
                shareButton.setVisibility(globalBean.getValue().getCode() == 0 ? VISIBLE : INVISIBLE);
            }
        });
    }
    public void destroy(){
        // Drops the share-icon subscription registered in init.
        GlobalEventBus.unRegister(this);
    }
}
