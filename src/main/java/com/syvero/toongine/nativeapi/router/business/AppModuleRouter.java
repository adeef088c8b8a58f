/*
 * Sends the engine's calls to the app module through AndroidRouter, under the "toon" scheme and
 * the appProvider host. One call opens the app and returns nothing; the other looks up a value as
 * an Observable. Route failures are logged under this class's simple name. The lookup also turns a
 * failure or an unexpected value into an Observable that errors, so subscribers get an error
 * instead of a null.
 */
package com.syvero.toongine.nativeapi.router.business;

import android.app.Activity;

import com.solbeto.router.AndroidRouter;
import com.solbeto.router.Reject;
import com.syvero.toon.router.provider.app.OpenAppInfo;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import syvero.com.app.appManager.utils.LogUtils;

/**
 * The engine's calls of the app module (appProvider).
 */
public class AppModuleRouter {

    private static final String TAG = AppModuleRouter.class.getSimpleName();

    private static final String HOST = "appProvider";

    /**
     * Opens the app through the app module, which picks how (bundled, streamed or remote).
     */
    public void openAppDisplay(Activity activity, OpenAppInfo info) {
        // The route receives the activity and the info under these key names.
        Map<String, Object> params = new HashMap<>();
        params.put("activity", activity);
        params.put("info", info);
        // A failure is only logged; the caller is not told whether the app opened.
        AndroidRouter.open("toon", HOST, "/openAppDisplay", params).call(new Reject() {
            @Override
            public void call(Exception e) {
                LogUtils.e(TAG, "appProvider /openAppDisplay failed: %s", e);
            }
        });
    }

    /**
     * The personal authorization of the app of params' "info"; an error when the route fails.
     */
    @SuppressWarnings("unchecked")
    public Observable<Object> getOAuthText(HashMap<String, Object> params) {
        // getValue returns whatever the route gives back; the Reject logs a routing failure.
        Object value = AndroidRouter.open("toon", HOST, "/getOAuthText", params).getValue(new Reject() {
            @Override
            public void call(Exception e) {
                LogUtils.e(TAG, "appProvider /getOAuthText failed: %s", e);
            }
        });
        // Anything other than an Observable, null included, becomes an IllegalStateException
        // error, so this method always returns an Observable.
        if (value instanceof Observable) {
            return (Observable<Object>) value;
        }
        return Observable.error(new IllegalStateException("appProvider /getOAuthText gave no answer"));
    }
}
