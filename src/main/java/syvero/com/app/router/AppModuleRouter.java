/*
 * Sends the light-app manager's requests to the engine provider through AndroidRouter, under
 * scheme "toon" and host "toongineProvider", with parameters passed as a name-to-value map.
 * openAppDisplayForAppAtToongine puts appId into the info's custom mapping, announces that
 * mapping, and only then opens the engine screen with a url-less copy of the info. The
 * announcement therefore comes before the open. Failures on either route are only logged through
 * reject, and no result reaches the caller.
 */
package syvero.com.app.router;

import android.app.Activity;

import com.solbeto.router.AndroidRouter;
import com.solbeto.router.Reject;
import com.syvero.toon.router.provider.app.OpenAppInfo;

import java.util.HashMap;
import java.util.Map;

import syvero.com.app.appManager.utils.LogUtils;

/**
 * The light-app manager's calls of the engine (toongineProvider).
 */
public class AppModuleRouter {

    private static final String TAG = AppModuleRouter.class.getSimpleName();

    private static final String HOST = "toongineProvider";

    /**
     * Announces the app's unpacked pages (its open mapping: appId, extraUrl, extraInsideFlag) to
     * the engine screen that waits for them.
     */
    public static void setOpenExtraAppInfo(Activity activity, OpenAppInfo info) {
        Map<String, Object> params = new HashMap<>();
        // Sends a new HashMap built from the custom mapping, so later puts into info's own mapping
        // don't change the map handed to the route.
        params.put("map", new HashMap<>(info.getCustomMapping()));
        AndroidRouter.open("toon", HOST, "/setOpenExtraAppInfo", params).call(reject("/setOpenExtraAppInfo"));
    }

    /**
     * Announces the app's pages and opens the engine screen that shows them.
     */
    public static void openAppDisplayForAppAtToongine(Activity activity, OpenAppInfo info) {
        // This writes into info's own mapping, so appId goes out with the pages and stays in the
        // caller's info afterwards.
        info.getCustomMapping().put("appId", info.appId);
        // The mapping is announced before the screen opens, so the pages are already there for the
        // screen that waits for them.
        setOpenExtraAppInfo(activity, info);
        openAppAtToongine(activity, waitingCopy(info));
    }

    /**
     * Opens the engine screen with the app.
     */
    public static void openAppAtToongine(Activity activity, OpenAppInfo info) {
        Map<String, Object> params = new HashMap<>();
        params.put("activity", activity);
        params.put("appInfo", info);
        AndroidRouter.open("toon", HOST, "/openAppAtToongine", params).call(reject("/openAppAtToongine"));
    }

    /**
     * The app's open information without a url: the engine screen then waits for the pages the
     * manager announces.
     */
    public static OpenAppInfo waitingCopy(OpenAppInfo info) {
        // Every constructor argument but the fifth, which is null, comes from info; appId,
        // companyId and aspect are set after construction because this constructor call doesn't
        // take them.
        OpenAppInfo copy = new OpenAppInfo(info.feedId, info.beVisitFeedId, info.openType, info.appNamespace, null,
                info.registerApp, info.title, info.visitType, info.registerType, info.isShowTitle, info.requestCode);
        copy.appId = info.appId;
        copy.companyId = info.companyId;
        copy.aspect = info.aspect;
        return copy;
    }

    /**
     * Each call builds a new Reject that logs the failing path and the exception under TAG and
     * does nothing else.
     */
    private static Reject reject(final String path) {
        return new Reject() {
            @Override
            public void call(Exception e) {
                LogUtils.e(TAG, "toongineProvider %s failed: %s", path, e);
            }
        };
    }
}
