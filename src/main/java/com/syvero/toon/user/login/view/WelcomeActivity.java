/*
 * Runs the start-up flow. onCreate builds the presenter, which registers itself through
 * setPresenter, asks it to pick the picture and refresh the list, then posts enter after
 * WELCOME_TIME. enter chooses the next screen from stored flags and opens it through router calls;
 * on the guide path, guidePageFinish clears the first-run flag and calls enter again. onDestroy
 * removes the pending post and releases the presenter.
 */
package com.syvero.toon.user.login.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.syvero.toon.R;
import com.syvero.toon.common.base.BaseActivity;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.user.login.contract.GuidePageEnterButtonClick;
import com.syvero.toon.user.login.contract.WelcomeContract;
import com.syvero.toon.user.login.guide.SSSharedPreferencesUtil;
import com.syvero.toon.user.login.presenter.WelcomePresenter;
import com.solbeto.router.AndroidRouter;

import java.util.HashMap;
import java.util.Map;

/**
 * The launcher: shows the welcome page for a moment, then the first-run guide on a fresh install,
 * then the login screen when nobody is signed in, else the main screen.
 */
public class WelcomeActivity extends BaseActivity implements WelcomeContract.View, GuidePageEnterButtonClick {
    /**
     * How long the welcome page stays before enter runs, in milliseconds.
     */
    private static final long WELCOME_TIME = 1500;

    private WelcomeContract.Presenter mPresenter;
    private ImageView mWelcomeImg;
    private RelativeLayout mGuideLayout;
    private final Handler mHandler = new Handler();
    /**
     * Kept in a field so onDestroy can remove exactly this pending post.
     */
    private final Runnable mEnterRunnable = new Runnable() {
        @Override
        public void run() {
            enter();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        mWelcomeImg = (ImageView) findViewById(R.id.welcome_page_img);
        mGuideLayout = (RelativeLayout) findViewById(R.id.guide_layout);
        // The presenter's constructor fills mPresenter through setPresenter, so this line must
        // come before the two presenter calls below.
        new WelcomePresenter(this);
        AndroidRouter.open("toon", "messageProvider", "/isNotificationEnabled").call(new PushStatusCallback(this));
        // The picture is picked from the stored list first; loadData(false) then refreshes the
        // list only when it is older than a day.
        mPresenter.chooseShowWay();
        mPresenter.loadData(false);
        mHandler.postDelayed(mEnterRunnable, WELCOME_TIME);
    }

    /**
     * After the welcome page: the guide once, then login or the main screen.
     */
    private void enter() {
        // True sends the user to the guide; guidePageFinish clears the flag and calls enter again,
        // so the second pass goes to login or the main screen.
        if (SSSharedPreferencesUtil.getInstance().isFirstSee()) {
            enterGuidePage();
        } else if (TextUtils.isEmpty(SharedPreferencesUtil.getInstance().getUserId())
                || TextUtils.isEmpty(SharedPreferencesUtil.getInstance().getToken())) {
            login();
        } else {
            Map<String, Object> params = new HashMap<>();
            params.put("context", this);
            AndroidRouter.open("toon", "mainProvider", "/openMainActivity", params).call();
        }
    }

    @Override
    public void showSpecificPage(String appId, String feedId, String subId) {
        // decodeFile returns null when the file is missing or cannot be decoded, which falls back
        // to the default picture.
        Bitmap bitmap = BitmapFactory.decodeFile(WelcomePresenter.getPageFile(appId, feedId, subId).getPath());
        if (bitmap == null) {
            showDefaultPage();
            return;
        }
        mWelcomeImg.setImageBitmap(bitmap);
    }

    @Override
    public void showDefaultPage() {
        mWelcomeImg.setImageResource(R.drawable.welcome_default_page);
    }

    @Override
    public void login() {
        Map<String, Object> params = new HashMap<>();
        params.put("activity", this);
        // Login opens with an empty prompt and an empty phone.
        params.put("prompt", "");
        params.put("phone", "");
        AndroidRouter.open("toon", "userProvider", "/openLoginActivity", params).call();
    }

    @Override
    public void enterGuidePage() {
        mGuideLayout.setVisibility(View.VISIBLE);
        // The guide gets the layout to draw into and this activity as its finish callback.
        new ShowGuidePage(mGuideLayout, this, this);
    }

    @Override
    public void guidePageFinish() {
        SSSharedPreferencesUtil.getInstance().setIsFirstSee(false);
        mGuideLayout.setVisibility(View.GONE);
        enter();
    }

    @Override
    public void setPresenter(WelcomeContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected void onDestroy() {
        // Without this, enter could run after the activity is destroyed.
        mHandler.removeCallbacks(mEnterRunnable);
        if (mPresenter != null) {
            mPresenter.onDestroyPresenter();
        }
        super.onDestroy();
    }
}
