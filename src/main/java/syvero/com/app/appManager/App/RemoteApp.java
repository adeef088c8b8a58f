/*
 * Resolves the URL to open for an external app and hands it to the caller's ICallbackLoadUrl. Apps
 * that AppUtils.isOldApp accepts get their URL from the server manifest, choosing the install or
 * the start URL and carrying over a key parameter from info.url. Other apps are looked up through
 * AppMgrModel with RxJava, running the request on the io scheduler and delivering the result on
 * the Android main thread. On failure the error is logged or shown as a toast, and the callback is
 * not called.
 */
package syvero.com.app.appManager.App;

import android.app.Activity;
import android.text.TextUtils;

import com.syvero.toon.router.provider.app.OpenAppInfo;

import java.util.HashMap;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import syvero.com.app.appManager.bean.ICallbackLoadUrl;
import syvero.com.app.appManager.bean.ICallbackManifest;
import syvero.com.app.appManager.bean.MainifestInfo;
import syvero.com.app.appManager.bean.TNPInfoByAppIdInput;
import syvero.com.app.appManager.bean.TNPOpenAppInfoByIdOutput;
import syvero.com.app.appManager.service.AppMgrModel;
import syvero.com.app.appManager.utils.ActivityHelper;
import syvero.com.app.appManager.utils.LogUtils;
import syvero.com.app.util.AppUtils;

/**
 * 处理外部应用的所有事物
 */
public class RemoteApp extends BaseApp {

    private static final String TAG = RemoteApp.class.getSimpleName();
    private static final long DELAY_MILLIS_TIME = 200;   //延迟时间
    private static final String KEY_FLAG = "&key=";
    private static final String KEY_FIRST_FLAG = "?key=";

    private RemoteApp() {

    }

    public static RemoteApp getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final RemoteApp INSTANCE = new RemoteApp();
    }

    public void loadRemoteAppUrl(final Activity activity, final OpenAppInfo info, final boolean isInstall, final ICallbackLoadUrl callbackLoadUrl) {
        // An empty appId is only logged; Integer.valueOf below throws for a non-numeric appId, and
        // the catch turns that into a log line.
        if (!TextUtils.isEmpty(info.appId)) {
            // The mapping is created here when absent because openAppUrl's onNext writes
            // "extraOpenInfo" into it.
            if (info.getCustomMapping() == null) {
                info.setCustomMapping(new HashMap<String, Object>());
            }
            try {
                if (AppUtils.isOldApp(Integer.valueOf(info.appId))) {   //区分老应用还是外部应用卡片
                    ICallbackManifest callback = new ICallbackManifest() {
                        @Override
                        public void onCallBack(Object data) {
                            String rst = (String) data;
                            // The result must be non-empty and contain "success"; the manifest is
                            // then read from getInsideAppsInfo() under this appId.
                            if (!(TextUtils.isEmpty(rst) || !rst.contains("success"))) {   //manifest接口请求成功后的回调
                                MainifestInfo remoteMainifest = (MainifestInfo) getInsideAppsInfo().get(info.appId);
                                String url;
                                if (isInstall) {
                                    url = remoteMainifest.getInstallUrl();
                                    String originalUrl = info.url;
                                    if (originalUrl.contains(KEY_FLAG)) {
                                        int begin = originalUrl.indexOf(KEY_FLAG) + KEY_FLAG.length();
                                        String key = originalUrl.substring(begin);
                                        url += KEY_FIRST_FLAG + key;
                                    }
                                } else {
                                    url = remoteMainifest.getStartUrl();
                                }
                                LogUtils.d(TAG, "url: %s", url);
                                callbackLoadUrl.onCallBack(url);
                            } else {
                                ActivityHelper.toast(activity, "get Manifest is error!");
                            }
                        }
                    };
                    getManifestJson(activity, info, 10208, 4, callback);
                } else {
                    openAppUrl(activity, info, callbackLoadUrl);
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.e(TAG, "load remote url is error!");
            }
        } else {
            LogUtils.e(TAG, "appid is error!");
        }
    }

    private void openAppUrl(final Activity activity, final OpenAppInfo info, final ICallbackLoadUrl callbackLoadUrl) {
        //步骤1:获取服务器端信息
        final TNPInfoByAppIdInput input = new TNPInfoByAppIdInput();
        input.setAppId(info.appId);
        // The request runs on the io scheduler and the observer on the main thread, so the
        // callback runs on the UI thread; onError only logs, so the callback never fires on
        // failure.
        new AppMgrModel().getOpenAppInfo(input)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<TNPOpenAppInfoByIdOutput>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e(TAG, "get open appid info failure!");
                    }

                    @Override
                    public void onNext(TNPOpenAppInfoByIdOutput statusBean) {
                        LogUtils.e(TAG, "get open appid info success!");
                        // The whole response is stored under "extraOpenInfo" even when it has no
                        // start URL, but the callback fires only when getStartUrl() is non-empty.
                        info.getCustomMapping().put("extraOpenInfo", statusBean);
                        if (!TextUtils.isEmpty(statusBean.getStartUrl())) {
                            callbackLoadUrl.onCallBack(statusBean.getStartUrl());
                        }
                    }

                });
    }
}
