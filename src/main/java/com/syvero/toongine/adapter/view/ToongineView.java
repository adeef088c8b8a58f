/*
 * Container view that shows a mini app inside an AEWebView, with a loading overlay, a retry view
 * for when the network is down, and an error view. loadManifest picks the path by source type:
 * WEEX hides the web view. WEBVIEW either loads the entry URL directly or, when the manifest
 * carries app info, waits on a worker thread for the shared extra-info map to supply a start URL
 * and then loads it on the UI thread. Page events from the web view drive the overlay and the
 * retry view, and are passed on to optional title, finish and state listeners. The context must be
 * an Activity.
 */
package com.syvero.toongine.adapter.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.syvero.adapter.R;
import com.syvero.toon.common.utils.NetWorkUtils;
import com.syvero.toon.common.utils.ThreadPool;
import com.syvero.toon.router.provider.app.OpenAppInfo;
import com.syvero.toongine.adapter.bean.ExtraAppInfo;
import com.syvero.toongine.adapter.bean.ManifestBo;
import com.syvero.toongine.adapter.bean.OpenAppInfoToongine;
import com.syvero.toongine.adapter.view.lister.LoadFinishListener;
import com.syvero.toongine.adapter.view.lister.LoadStateListener;
import com.syvero.toongine.adapter.view.lister.TitleChangeListener;
import com.syvero.toongine.aewebview.bean.ILoad;
import com.syvero.toongine.aewebview.jsbridge.ICallBackFunction;
import com.syvero.toongine.aewebview.view.AEWebView;
import syvero.com.app.appManager.utils.SystemUtils;
import syvero.com.app.appManager.utils.event.GlobalEventBus;
import syvero.com.app.appManager.utils.LogUtils;

public class ToongineView extends RelativeLayout {

    private static final String TAG = ToongineView.class.getSimpleName();
    private AEWebView aeWebView;
    private Context mContext;
    private RelativeLayout rlLoading;
    /**
     * Holds the last manifest accepted by loadManifest after the memory check. refresh reloads
     * from it, so refresh needs an earlier successful loadManifest.
     */
    private ManifestBo manifestBo;
    private LoadFinishListener onLoadFinishListener;
    private TitleChangeListener ontitleChangeListener;
    private LoadStateListener onLoadStateListener;
    private View rlNodataView;
    private View rlNodataErrorView;

    public ToongineView(Context context) {
        super(context);
        init(context);
    }

    public ToongineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ToongineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public AEWebView getAeWebView() {
        return aeWebView;
    }

    private void init(Context context) {
        mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.view_toongine, this);
        aeWebView = (AEWebView) findViewById(R.id.aeWebView);
        rlLoading = (RelativeLayout) findViewById(R.id.rlLoading);
        rlNodataView = view.findViewById(R.id.rl_no_data_view);
        // Tapping the retry view hides it, shows the loading overlay and reloads the current page.
        rlNodataView.setOnClickListener((v) -> {
            rlNodataView.setVisibility(GONE);
            rlLoading.setVisibility(VISIBLE);
            aeWebView.reload();
        });
        rlNodataErrorView = view.findViewById(R.id.rl_no_data_error_view);
    }

    public void destroy() {
        // Clears both the bridge's dispatch callbacks and its registered handlers, so the message
        // manager holds neither after destroy.
        GlobalEventBus.unRegister(this);
        aeWebView.getManageMessage().getDispatchCallbacks().clear();
        aeWebView.getManageMessage().getRegisterHandlers().clear();
    }

    public void dispatch(String jsonObj, String handerId, ICallBackFunction dispatchPlugin) {
        aeWebView.dispatch(jsonObj, handerId, dispatchPlugin);
    }

    private void loadWeex(ManifestBo manifestBo) {
        // The WEEX path only hides the web view and the overlay; nothing is loaded here.
        aeWebView.setVisibility(GONE);
        rlLoading.setVisibility(GONE);
    }

    private void loadWeb(ManifestBo manifestBo) {
        aeWebView.setVisibility(View.VISIBLE);
        String url = manifestBo.getEntryUrl();
        // A URL already loaded takes priority over the manifest entry URL, so a refresh stays on
        // the current page instead of returning to the entry.
        String nowUrl = aeWebView.getUrl();
        if (!TextUtils.isEmpty(nowUrl)) {
            url = nowUrl;
        }
        loadUrl(url);

    }

    private void setILoad() {
        aeWebView.setILoad(new ILoad() {
            @Override
            public void onLocationHref(String s) {

            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap bitmap) {

                rlLoading.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                rlLoading.setVisibility(View.GONE);
                // A finished page counts as a success only if the network is up. Otherwise the
                // retry view is shown and the state listener gets onLoadFailed. The finish
                // listener is called in both cases, after the state listener.
                if (NetWorkUtils.isNetworkAvailable(mContext)) {
                    if (onLoadStateListener != null) {
                        onLoadStateListener.onLoadSucsess();
                    }
                    rlNodataView.setVisibility(GONE);
                } else {
                    if (onLoadStateListener != null) {
                        onLoadStateListener.onLoadFailed();
                    }
                    rlNodataView.setVisibility(VISIBLE);
                }
                if (onLoadFinishListener != null) {
                    onLoadFinishListener.onLoadFinish();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // An error only hides the overlay; whether the retry view appears is decided in
                // onPageFinished.
                rlLoading.setVisibility(View.GONE);
            }

            @Override
            public void onTitleChange(String title) {
                if (ontitleChangeListener != null) {
                    ontitleChangeListener.onTitleChange(title);
                }
            }
        });
    }

    /**
     * Returns true when the web view had history and went back one page, meaning the back press
     * was used. False means the caller should handle it.
     */
    public boolean interceptBack() {
        boolean isInterceptBack = false;
        if (aeWebView.canGoBack()) {
            aeWebView.goBack();
            isInterceptBack = true;
        }
        return isInterceptBack;
    }

    public void refresh() {
        loadManifest(manifestBo);
    }

    public void loadManifest(ManifestBo manifestBo) {
        // When the memory check fails nothing happens, not even storing the manifest. Source types
        // other than WEEX and WEBVIEW are ignored too.
        if (SystemUtils.checkMemory((Activity) mContext)) {
            this.manifestBo = manifestBo;
            String type = manifestBo.getSourceType();
            if ("WEEX".equals(type)) {
                loadWeex(manifestBo);
            } else if ("WEBVIEW".equals(type)) {
                OpenAppInfo appInfo = manifestBo.getAppInfo();
                if (appInfo != null) {
                    loadWebInside(manifestBo);
                } else {
                    loadWeb(manifestBo);
                }
                // The page-event listener is set again on each WEBVIEW load, replacing the
                // previous one, and the WEEX path gets none.
                setILoad();
            }
        }
    }

    /**
     * These are the polling step and the upper bound, in milliseconds, for getOpenAppMapInfo.
     * Because time is compared with 8000 inclusively, a map that never fills gives 41 checks and
     * 41 sleeps, about 8.2 seconds on the worker thread.
     */
    private static final long INTERVAL_DELAY_TIME = 200;
    private static final long ALL_DELAY_TIME = 8000;

    public void setOnLoadFinishListener(LoadFinishListener onLoadFinishListener) {
        this.onLoadFinishListener = onLoadFinishListener;
    }

    public void setTitleChangeListener(TitleChangeListener titleChangeListener) {
        this.ontitleChangeListener = titleChangeListener;
    }


    public void setOnLoadStateListener(LoadStateListener onLoadStateListener) {
        this.onLoadStateListener = onLoadStateListener;
    }

    public void loadUrl(String url) {
        aeWebView.loadUrl(url);
    }

    public void reload() {
        aeWebView.reload();
    }

    public boolean canGoBack() {
        return aeWebView.canGoBack();
    }

    public void goBack() {
        aeWebView.goBack();
    }

    public boolean canGoForward() {
        return aeWebView.canGoForward();
    }

    public void goForward() {
        aeWebView.goForward();
    }

    public void stopLoading() {
        aeWebView.stopLoading();
    }

    public String getTitle() {
        return aeWebView.getTitle();
    }

    private void loadWebInside(ManifestBo manifestBo) {
        aeWebView.setVisibility(View.VISIBLE);
        // The polling sleeps, so it runs on the thread pool. Any exception is logged and no URL is
        // loaded.
        ThreadPool.execute(() -> {
            try {
                OpenAppInfo openAppInfo = manifestBo.getAppInfo();
                String urlOpen = getOpenAppMapInfo(openAppInfo);
                if (!TextUtils.isEmpty(urlOpen)) {
                    loadUrlOnUiThread((Activity) mContext, openAppInfo, urlOpen);
                } else {
                    // When no URL is found, the shared map is cleared so stale entries are not
                    // used by a later open.
                    ExtraAppInfo.extraOpenInfoMap.clear();
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.d(TAG, "load url is error!");
            }
        });
    }

    // Polls the shared extra-info map until an entry for this app shows up or the wait times out
    private String getOpenAppMapInfo(OpenAppInfo appInfo) {
        String urlOpen = null;
        long time = 0;
        while (time <= ALL_DELAY_TIME) {
            // An entry counts as found when any value in the map equals this app's id; the key
            // holding the id does not matter.
            if (!ExtraAppInfo.extraOpenInfoMap.containsValue(appInfo.appId)) {
                delay(INTERVAL_DELAY_TIME);
                time += INTERVAL_DELAY_TIME;
            } else {
                urlOpen = String.valueOf(ExtraAppInfo.extraOpenInfoMap.get("extraUrl"));
                boolean insideFlag = false;
                if(ExtraAppInfo.extraOpenInfoMap.containsKey("extraInsideFlag")){
                    // extraInsideFlag must hold a Boolean. When it is absent, the flag stays false
                    // and no return tag is added.
                    insideFlag = (Boolean) ExtraAppInfo.extraOpenInfoMap.get("extraInsideFlag");
                }
                if(insideFlag && appInfo instanceof OpenAppInfoToongine){
                    String tagStr = ((OpenAppInfoToongine) appInfo).getReturnTag();
                    if(!TextUtils.isEmpty(tagStr)){
                        // For example, "page?a=1" with tag "t" becomes "page?a=1&returnTag=t",
                        // while "page" becomes "page?returnTag=t".
                        if(urlOpen.contains("?")){
                            urlOpen = urlOpen + "&returnTag=" + tagStr;
                        } else {
                            urlOpen = urlOpen + "?returnTag=" + tagStr;
                        }
                    }
                }

                // The map is cleared once read, so each set of extra info serves a single open.
                ExtraAppInfo.extraOpenInfoMap.clear();
                if (!TextUtils.isEmpty(urlOpen)) {
                    return urlOpen;
                }
            }
        }
        return null;
    }

    private void delay(long delayTime) {
        try {
            Thread.currentThread().sleep(delayTime);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    private void loadUrlOnUiThread(final Activity activity, final OpenAppInfo openAppInfo, final String urlC) {
        // WebView calls must run on the UI thread, so the worker posts the load there.
        activity.runOnUiThread(() -> {
            LogUtils.d(TAG, "url: %s", urlC);
            loadUrl(urlC);
        });
    }

    private void showErrorOnUiThread(final Activity activity) {
        // Hides the overlay and shows the error view, posted to the UI thread so it can be called
        // from a worker.
        activity.runOnUiThread(() -> {
            rlLoading.setVisibility(View.GONE);
            rlNodataErrorView.setVisibility(View.VISIBLE);
        });
    }
}
