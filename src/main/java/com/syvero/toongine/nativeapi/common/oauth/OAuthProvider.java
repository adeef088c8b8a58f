/*
 * Runs the personal open-app OAuth step by asking AppModuleRouter for OAuth text. The router work
 * runs on an IO thread and the result is handled on the main thread. Both outcomes show a toast
 * and post a GlobalBean under Key.OAUTH_PERSONAL on GlobalEventBus, with code 0 for success and -1
 * for error. Listeners therefore learn the result from the event bus, not from a return value.
 */
package com.syvero.toongine.nativeapi.common.oauth;

import android.app.Activity;

import com.syvero.toon.router.provider.app.OpenAppInfo;
import com.syvero.toongine.nativeapi.router.business.AppModuleRouter;
import com.syvero.toongine.utils.event.bean.Key;
import syvero.com.app.appManager.utils.ActivityHelper;
import syvero.com.app.appManager.utils.event.GlobalEventBus;
import syvero.com.app.appManager.utils.event.bean.GlobalBean;
import syvero.com.app.appManager.utils.event.bean.Value;

import java.util.HashMap;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class OAuthProvider {

    public static void oauthPersonal(Activity activity) {
        //TODO 获取个人的card
    }

    public static void oauthPersonal(Activity activity, OpenAppInfo info) {
        // 个人openApp 流程oauth
        HashMap<String, Object> params = new HashMap<>();
        // The router gets the app info and the activity together in one map, under the keys "info"
        // and "activity".
        params.put("info", info);
        params.put("activity", activity);
        final AppModuleRouter oauthRouter = new AppModuleRouter();
        // subscribeOn moves the router work to the IO scheduler, and observeOn delivers the
        // callbacks on the main thread, where the toasts and event posts run.
        oauthRouter.getOAuthText(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ActivityHelper.toast(activity, "oauth personal failure!" + e.toString());
                        // The failure event carries code -1, so subscribers can tell it apart from
                        // the success code 0.
                        GlobalEventBus.post(new GlobalBean(Key.OAUTH_PERSONAL, new Value(-1, "msg-failure", "data-failure")));
                    }

                    @Override
                    public void onNext(Object statusBean) {
                        ActivityHelper.toast(activity, "oauth success!");
                        GlobalEventBus.post(new GlobalBean(Key.OAUTH_PERSONAL, new Value(0, "msg-success", "data-success")));
                    }
                });
    }

    public static void oauthOrg(Activity activity, OpenAppInfo orgInfo) {
        //TODO 组织openApp流程oauth
    }
}
