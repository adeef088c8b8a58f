/*
 * Builds the engine screen in onCreate: it reads the open info, wires the refresh layout so pulls
 * and reaching the bottom become page events dispatched through ToongineView, registers the native
 * modules, and finally loads a manifest. The getters expose the views and open info to code that
 * holds the activity. Back presses go to the engine first, image-picker results go to
 * ChooseImageUtil, and onDestroy tears down what onCreate created.
 */
package com.syvero.toongine.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.syvero.adapter.R;
import com.syvero.toon.router.provider.app.OpenAppInfo;
import com.syvero.toongine.adapter.bean.ManifestBo;
import com.syvero.toongine.adapter.business.RegisterNativeApi;
import com.syvero.toongine.adapter.view.NavigationBarView;
import com.syvero.toongine.adapter.view.ToongineRefreshLayout;
import com.syvero.toongine.adapter.view.ToongineView;
import com.syvero.toongine.nativeapi.common.photoPick.ChooseImageUtil;
import com.syvero.toongine.nativeapi.factory.TNModuleManager;
import com.syvero.toongine.nativeapi.modle.AppModule;
import com.syvero.toongine.nativeapi.modle.ContactModule;
import com.syvero.toongine.nativeapi.modle.GetCodeModule;
import com.syvero.toongine.nativeapi.modle.LocationModule;
import com.syvero.toongine.nativeapi.modle.MediaModule;
import com.syvero.toongine.nativeapi.modle.NetModule;
import com.syvero.toongine.nativeapi.modle.PageModule;
import com.syvero.toongine.utils.event.EventNameConfig;

/**
 * The light-app screen (extra "OPEN_APP_INFO"): the title bar and the engine view with the JS
 * modules registered. An app opened with a url loads it; one without waits for the light-app
 * manager to announce its unpacked pages (setOpenExtraAppInfo).
 */
public class ToongineActivity extends AppCompatActivity {

    public static final String OPEN_APP_INFO = "OPEN_APP_INFO";

    private OpenAppInfo mOpenAppInfo;

    private NavigationBarView mNavigationBarView;

    private ToongineView mToongineView;

    private ToongineRefreshLayout mSwipeRefreshLayout;

    private RegisterNativeApi mRegisterNativeApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_toongine);
        mOpenAppInfo = (OpenAppInfo) getIntent().getSerializableExtra(OPEN_APP_INFO);
        // An empty OpenAppInfo stands in when the extra is missing, so reading title and url below
        // needs no null checks; its empty url then takes the manifest branch.
        if (mOpenAppInfo == null) {
            mOpenAppInfo = new OpenAppInfo();
        }
        mNavigationBarView = (NavigationBarView) findViewById(R.id.navigationBarView);
        mToongineView = (ToongineView) findViewById(R.id.toongineView);
        mSwipeRefreshLayout = (ToongineRefreshLayout) findViewById(R.id.toongineRefreshLayout);
        mSwipeRefreshLayout.setFooterView(findViewById(R.id.toongineLoadMoreFooter));
        // Pull to refresh starts off and the footer hidden until the page turns them on.
        mSwipeRefreshLayout.setEnableRefresh(false);
        mSwipeRefreshLayout.hideFooterView();
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The refresh event is sent with empty data and no callback.
                mToongineView.dispatch(EventNameConfig.EVENT_PAGE_ONREFRESHN, "", null);
            }
        });
        mToongineView.getAeWebView().setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Fires when load more is on, the content moved down (scrollY grew) and it cannot
                // scroll further down; e.g. scrollY going from 900 to 950 at the bottom shows the
                // footer and asks the page for more.
                if (mSwipeRefreshLayout.isEnableLoadMore() && scrollY > oldScrollY && !v.canScrollVertically(1)) {
                    mSwipeRefreshLayout.showFooterView();
                    mToongineView.dispatch(EventNameConfig.EVENT_PAGE_ONLOADMORE, "", null);
                }
            }
        });
        // The title bar gets the engine view before the title is set.
        mNavigationBarView.setToongineView(mToongineView);
        mNavigationBarView.setTitleContent(mOpenAppInfo.title);

        // The modules are registered before the manifest loads at the end of onCreate.
        TNModuleManager.registerModule(this, AppModule.class);
        TNModuleManager.registerModule(this, ContactModule.class);
        TNModuleManager.registerModule(this, GetCodeModule.class);
        TNModuleManager.registerModule(this, LocationModule.class);
        TNModuleManager.registerModule(this, MediaModule.class);
        TNModuleManager.registerModule(this, NetModule.class);
        TNModuleManager.registerModule(this, PageModule.class);
        // Kept so onDestroy can release it.
        mRegisterNativeApi = new RegisterNativeApi(this);

        // No url: the manifest carries the app info and no entry url; a url: it carries only the
        // url.
        if (TextUtils.isEmpty(mOpenAppInfo.url)) {
            mToongineView.loadManifest(new ManifestBo("WEBVIEW", null, mOpenAppInfo));
        } else {
            mToongineView.loadManifest(new ManifestBo("WEBVIEW", mOpenAppInfo.url, null));
        }
    }

    public OpenAppInfo getOpenAppInfo() {
        return mOpenAppInfo;
    }

    public ToongineView getToongineView() {
        return mToongineView;
    }

    public ToongineRefreshLayout getSwipeRefreshLayout() {
        return mSwipeRefreshLayout;
    }

    public NavigationBarView getNavigationBarView() {
        return mNavigationBarView;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the image-choosing request is forwarded; other results go only to the superclass.
        if (requestCode == ChooseImageUtil.REQUEST_CHOOSE_IMAGE) {
            ChooseImageUtil.onResult(resultCode, data);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When the engine handles back itself, the activity stays open and the event stops here.
        if (keyCode == KeyEvent.KEYCODE_BACK && mToongineView.interceptBack()) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Releases the title bar, the engine view and the native API set up in onCreate.
        mNavigationBarView.destroy();
        mToongineView.destroy();
        mRegisterNativeApi.destroy();
        super.onDestroy();
    }
}
