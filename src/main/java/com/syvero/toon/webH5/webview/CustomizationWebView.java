/*
 * A WebView that builds its own view hierarchy. An outer FrameLayout wraps the inflated
 * custom_screen layout. The WebView and an error view go into its main_content area, and
 * full-screen media views go into fullscreen_custom_content. Because the WebView already has a
 * parent, callers attach getLayout() to the screen, not the WebView itself. init sets up storage,
 * cache, geolocation and an extended user agent. MaWebChromeClient swaps the WebView for
 * full-screen custom views, drives the progress bar, records page titles and answers permission
 * and quota requests. MyWebViewClient hands tel:, mailto: and smsto: links to other apps. It also
 * shows or hides the error view through the isErrorPage flag, in the order page start, error, page
 * finish.
 */
package com.syvero.toon.webH5.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.syvero.toon.R;
import com.syvero.toon.common.utils.ToonMetaData;
import com.syvero.toon.mwap.utils.TNBSystemUtils;
import com.ta.utdid2.android.utils.NetworkUtils;

import java.util.HashMap;

public class CustomizationWebView extends WebView {

    /**
     * 10 * 1024 * 1024 = 10,485,760 bytes, used as the App Cache size limit.
     */
    private static final long                                  CACHE_SIZE      = 10 * 1024 * 1024;
    //标题栏key-value
    private              HashMap<String, String>               titles          = new HashMap<>();
    /**
     * A single shared instance that makes a child fill its parent. It is used for both the
     * inflated container and the WebView.
     */
    static final         FrameLayout.LayoutParams              COVER_SCREEN_PARAMS = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT);
    /**
     * The outermost view, returned by getLayout; nothing in this class attaches it to a parent.
     */
    private              FrameLayout                           mLayout;
    //模拟容器
    private              FrameLayout                           mBrowserFrameLayout;// webview容器
    // 页面外挂容器
    private              FrameLayout                           mContentView;
    // 进度条
    private              ProgressBar                           mProgressBar;
    /**
     * Non-null exactly while a full-screen custom view is showing. inCustomView and onKeyDown rely
     * on this.
     */
    private              View                                  mCustomView;
    private              FrameLayout                           mCustomViewContainer;
    /**
     * Kept so that onHideCustomView can tell the engine the custom view has been dismissed.
     */
    private              WebChromeClient.CustomViewCallback    mCustomViewCallback;
    private              MaWebChromeClient                     mWebChromeClient;
    // 当前加载的url
    private              String                                mUrl;
    /**
     * False unless a caller sets it. It decides whether clearCache() wipes anything.
     */
    private              boolean                               isClearOnDestroy;   // finish的时候清空
    private              Context                               mContext;

    //错误页面
    private              View                                  errorView;
    /**
     * Set by the legacy onReceivedError. Cleared by onPageStarted and by the refresh button. Read
     * only in onPageFinished.
     */
    private              boolean                               isErrorPage;

    /**
     * Both constructors end with init, so every instance has its containers and settings before it
     * is used.
     */
    public CustomizationWebView(Context context) {
        super(context);
        this.init(context);
    }

    public CustomizationWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init(context);

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Holds only what a caller stored with setmUrl; loadUrl does not update it.
     */
    public String getmUrl() {
        return mUrl;
    }

    public void setmUrl(String mUrl) {
        this.mUrl = mUrl;
    }

    /**
     * The order matters. The containers must be inflated and looked up before this view is added
     * to mContentView. initView and initErrorView come last because they need mBrowserFrameLayout
     * and mContentView.
     */
    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface", "InflateParams"})
    private void init(Context context) {
        // 赋值成员context
        mContext = context;

        // 生成FramLayout
        mLayout = new FrameLayout(context);

        // 生成内容容器
        mBrowserFrameLayout = (FrameLayout) LayoutInflater.from(mContext.getApplicationContext()).inflate(R.layout.custom_screen, null);

        // custom_screen must contain both IDs, otherwise the later addView calls fail with a null
        // container.
        mContentView = (FrameLayout) mBrowserFrameLayout.findViewById(R.id.main_content);
        mCustomViewContainer = (FrameLayout) mBrowserFrameLayout.findViewById(R.id.fullscreen_custom_content);
        mLayout.addView(mBrowserFrameLayout, COVER_SCREEN_PARAMS);
        // 重写WebChromeClient,使其提供自定义视图需要的接口
        mWebChromeClient = new MaWebChromeClient();
        // Both clients are installed before any page can load, so redirects, errors and progress
        // from the first load are seen.
        setWebViewClient(new MyWebViewClient());
        setWebChromeClient(mWebChromeClient);

        // 获得全路径
        String cacheDirPath = getContext().getDir("geolocation", 0).getPath();
        String dbPath = getContext().getDir("database", 0).getPath();
        String appCaceDir = this.getContext().getCacheDir().getAbsolutePath();

        WebSettings setting = this.getSettings();
        // 支持缩放
        setting.setSupportZoom(true);
        // 设置支持内建的缩放控件
        setting.setBuiltInZoomControls(true);
        // 控制是否显示缩放按钮(当内建的缩放控件设置时有效)。
        setting.setDisplayZoomControls(false);
        // 让WebView支持HTML的viewport meta标签
        setting.setUseWideViewPort(true);

        // 与上一个设置一般是同时勾选的,缩小内容以适合WebView的宽度
        setting.setLoadWithOverviewMode(true);
        // 设置WebView的布局方式,有TextSize和NormalLayout和SingleColumn和NarrowColumns这四种布局。
        setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        // 支持JavaScript
        setting.setJavaScriptEnabled(true);
        // 是否保存密码
        setting.setSavePassword(true);
        // 是否保存表单资料 数据
        setting.setSaveFormData(true);
        // 设置是否允许访问文件数据
        setting.setAllowFileAccess(true);
        // 设置默认文本编码
        setting.setDefaultTextEncodingName("UTF-8");
        // 支持DOM Storage
        setting.setDomStorageEnabled(true);
        // 支持JavaScript
        setting.setJavaScriptEnabled(true);
        // 支持数据库
        setting.setDatabaseEnabled(true);
        // 支持App Cache
        setting.setAppCacheEnabled(true);
        setting.setGeolocationEnabled(true);
        // The base agent string is extended with the version code and app type. For a version code
        // of 42 the result is "<base> toon/42 toonType/<TOON_APP_TYPE>".
        String userAgent = setting.getUserAgentString();
        userAgent = userAgent + " toon/" + TNBSystemUtils.getVersionCode(getContext());
        userAgent = userAgent + " toonType/" + ToonMetaData.TOON_APP_TYPE;
        // 设置浏览器的用户代理字符串
        setting.setUserAgentString(userAgent);
        // 设置Geolocation的数据库路径
        setting.setGeolocationDatabasePath(cacheDirPath);
        // 设置数据库路径
        setting.setDatabasePath(dbPath);
        // 设置App Cache存储缓存的完整路径
        setting.setAppCachePath(appCaceDir);
        // 设置App Cache最大尺寸
        setting.setAppCacheMaxSize(CACHE_SIZE);
        // 滚动条样式
        setScrollBarStyle(WebView.SCROLLBARS_INSIDE_INSET);
        // WebView默认是不能长按事件的
        setLongClickable(true);
        // 滚动条不用时自动隐藏
        setScrollbarFadingEnabled(true);
        // 启用绘图缓存
        setDrawingCacheEnabled(true);
        // 将WebView的视图结构添加到新的容器上
        mContentView.addView(this, COVER_SCREEN_PARAMS);
        // Finds the progress bar that onProgressChanged updates; it stays null if the layout lacks
        // it.
        initView();
        // Runs after the WebView is added, so the error view is the later FrameLayout child and
        // draws on top of the page.
        initErrorView();
    }

    @Override
    public void loadUrl(String url) {
        // When online, LOAD_DEFAULT follows the HTTP cache headers. When offline,
        // LOAD_CACHE_ELSE_NETWORK serves any cached copy, even an expired one. The mode is set
        // only here, so reloads keep whatever mode the last loadUrl chose.
        if (NetworkUtils.isConnected(getContext())) {
            getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        super.loadUrl(url);

    }

    public FrameLayout getLayout() {
        return mLayout;
    }

    /**
     * Lets a host screen check whether to call hideCustomView before treating a back press as
     * navigation.
     */
    public boolean inCustomView() {
        return (mCustomView != null);
    }

    /**
     * Does nothing when no custom view is showing, because onHideCustomView checks mCustomView.
     */
    public void hideCustomView() {
        if (mWebChromeClient != null) {
            mWebChromeClient.onHideCustomView();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // Back moves through page history only when no full-screen view is showing and there is
        // history. In full-screen video, for example, the key falls through to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && mCustomView == null && canGoBack()) {
            goBack();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @SuppressLint("InflateParams")
    private void initErrorView() {

        // The error view is inflated only on the first call; later calls reuse the same instance.
        if (errorView == null) {

            errorView = LayoutInflater.from(mContext).inflate(R.layout.layout_web_error, null, false);
            errorView.findViewById(R.id.img_web_rfresh).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    // The flag is cleared before reloading, so onPageFinished hides the error view
                    // unless a new error arrives.
                    isErrorPage = false;
                    reload();
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }
        // Added hidden; only onPageFinished makes it visible.
        mContentView.addView(errorView);
        errorView.setVisibility(View.GONE);
    }

    private void initView() {
        mProgressBar = (ProgressBar) mBrowserFrameLayout.findViewById(R.id.progressbar_webview);
    }

    @Override
    public void destroy() {
        // Runs before super.destroy because WebView methods must not be called after destroy.
        clearCache();
        super.destroy();
    }

    /**
     * 视频,全屏功能的配置类
     */
    @NBSInstrumented
    private class MaWebChromeClient extends WebChromeClient {

        /**
         * Decoded once on first request and reused after that.
         */
        private Bitmap mDefaultVideoPoster;
        private View   mVideoProgressView;

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            CustomizationWebView.this.setVisibility(View.GONE);

            // if a view already exists then immediately terminate the new one
            if (mCustomView != null) {
                // A second request while one view is showing is ended at once through its own
                // callback, and the first view stays.
                callback.onCustomViewHidden();
                return;
            }

            // The full-screen view goes into its own container, which is then shown in place of
            // the WebView.
            mCustomViewContainer.addView(view);
            mCustomView = view;
            mCustomViewCallback = callback;
            mCustomViewContainer.setVisibility(View.VISIBLE);
        }

        @Override
        public void onHideCustomView() {
            // Does nothing without a custom view. Otherwise it removes the view, clears the
            // reference, hides the container, notifies the engine and shows the WebView again.
            if (mCustomView != null) {
                mCustomView.setVisibility(View.GONE);
                mCustomViewContainer.removeView(mCustomView);
                mCustomView = null;
                mCustomViewContainer.setVisibility(View.GONE);
                mCustomViewCallback.onCustomViewHidden();
                CustomizationWebView.this.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public Bitmap getDefaultVideoPoster() {
            if (mDefaultVideoPoster == null) {
                mDefaultVideoPoster = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.default_video_poster);
            }
            return mDefaultVideoPoster;
        }

        @SuppressLint("InflateParams")
        @Override
        public View getVideoLoadingProgressView() {
            if (mVideoProgressView == null) {
                mVideoProgressView = LayoutInflater.from(mContext).inflate(R.layout.video_loading_progress, null);
            }
            return mVideoProgressView;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            // Titles are keyed by the page's original URL, so a redirected page is stored under
            // the URL that started it. A later title for the same URL overwrites the earlier one.
            titles.put(view.getOriginalUrl(), title);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (mProgressBar != null) {
                // Any value below 100 shows the bar and 100 hides it. For example, 30 makes it
                // visible at 30%, and the final 100 sets it full and then hides it.
                if (newProgress < 100 && !mProgressBar.isShown()) {
                    mProgressBar.setVisibility(View.VISIBLE);
                }
                mProgressBar.setProgress(newProgress);
                mProgressBar.postInvalidate();
                if (newProgress == 100) {
                    mProgressBar.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
            // A dialog needs an Activity context, so other contexts deny the request. The third
            // argument false means the answer is not remembered.
            if (!(mContext instanceof Activity)) {
                callback.invoke(origin, false, false);
                return;
            }
            // The dialog cannot be cancelled, so the page always gets an answer. Neither button
            // remembers the choice, so the user is asked again on the next request.
            new AlertDialog.Builder(mContext)
                    .setMessage(origin + " 请求获取您的位置信息")
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            callback.invoke(origin, true, false);
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            callback.invoke(origin, false, false);
                        }
                    })
                    .show();
        }

        @Override
        public void onReachedMaxAppCacheSize(long spaceNeeded, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
            // Raises the quota to twice the space asked for; a 5 MB request gets 10 MB.
            quotaUpdater.updateQuota(spaceNeeded * 2);
        }

        @Override
        public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
            // Grants twice the estimated size; an estimate of 2 MB gets a 4 MB quota.
            quotaUpdater.updateQuota(estimatedSize * 2);
        }
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String targetUrl) {
            try {
                // 在需要的时候启动可拔打电话或打开短信
                if (targetUrl.startsWith("tel:") || targetUrl.startsWith("mailto:") || targetUrl.startsWith("smsto:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(targetUrl));
                    // context不是Activity时需要NEW_TASK标志
                    if ((mContext instanceof Activity) == false)
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // If no app handles the scheme, startActivity throws, the catch swallows it,
                    // and false lets the WebView attempt the URL.
                    mContext.startActivity(intent);

                    return true;
                }
            } catch (Exception e) {
                // 找不到相应的容器处理
            }

            // 如果都找不到 仍让WebView处理
            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Reset at each page start, so an earlier failure does not show the error view over
            // the next page.
            isErrorPage = false;
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String s) {
            super.onPageFinished(view, s);
            // Visibility is decided only when the page finishes, after any error for that load has
            // set the flag.
            if (isErrorPage) {
                errorView.setVisibility(View.VISIBLE);
            } else {
                errorView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // This is the only overload that sets the flag. The request-based overload below calls
            // super, and the platform's default for it passes main-frame errors on to this one.
            isErrorPage = true;
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            // HTTP error statuses do not set the flag, so a 404 response is shown as the server
            // sent it.
            super.onReceivedHttpError(view, request, errorResponse);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // The default handling cancels the load when the certificate has an error.
            super.onReceivedSslError(view, handler, error);
        }
    }

    public boolean isClearOnDestroy() {
        return isClearOnDestroy;
    }

    public void setIsClearOnDestroy(boolean isClearOnDestroy) {
        this.isClearOnDestroy = isClearOnDestroy;
    }

    /**
     * Does nothing unless isClearOnDestroy was set. When it was, clearCache(true) also removes
     * disk-cached files, and the page history and saved form data are cleared too.
     */
    public void clearCache() {
        if (isClearOnDestroy()) {
            clearCache(isClearOnDestroy());
            clearHistory();
            clearFormData();
        }
    }

}
