package com.syvero.forum.router;

import android.app.Activity;

import com.solbeto.router.AndroidRouter;
import com.syvero.content.router.BaseModuleRouter;
import com.syvero.toon.router.provider.app.OpenAppInfo;
import com.syvero.toon.router.provider.app.OrgAdminEntity;
import com.syvero.toon.router.provider.app.TNPGetListRegisterAppOutput;
import com.syvero.toon.router.provider.app.TNPGetListToonAppInput;
import com.syvero.toon.router.provider.app.TNPToonAppListOutput;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

/**
 * Routes to the app provider.
 */
public class AppModuleRouter extends BaseModuleRouter {

    public final String scheme = "toon";
    public final String host = "appProvider";
    /**
     * Only this path is kept in a field; the others are written inline.
     */
    private final String path_openAppDisplay = "/openAppDisplay";

    /**
     * 打开应用
     */
    public void openAppDisplay(Activity activity, OpenAppInfo info) {
        Map<String, Object> params = new HashMap<>();
        params.put("activity", activity);
        params.put("info", info);
        // call() is given no Reject, so a failed route isn't logged here.
        AndroidRouter.open(scheme, host, path_openAppDisplay, params).call();
    }

    /**
     * 应用库：为名片（或小组）添加应用
     */
    public void openPluginAppLibraryActivity(Activity activity, String feedId, String cardFeedId, String comId,
                                             String adminAccount, String backTitle, String source, int requestCode) {
        Map<String, Object> params = new HashMap<>();
        params.put("activity", activity);
        params.put("feedId", feedId);
        params.put("cardFeedId", cardFeedId);
        params.put("comId", comId);
        params.put("adminAccount", adminAccount);
        params.put("backTitle", backTitle);
        params.put("source", source);
        params.put("requestCode", requestCode);
        AndroidRouter.open(scheme, host, "/openPluginAppLibraryActivity", params).call();
    }

    /**
     * 一个 feed（小组）注册的应用和链接
     */
    public Observable<List<TNPGetListRegisterAppOutput>> getRegisteredAppList(String feedId) {
        Map<String, Object> params = new HashMap<>();
        params.put("feedId", feedId);
        // The route's other three parameters are sent explicitly: no company id, onlyChat 0, and a
        // null entity cast so the map holds a typed null.
        params.put("comId", null);
        params.put("onlyChat", 0);
        params.put("entity", (OrgAdminEntity) null);
        // The cast is unchecked and a null value isn't replaced, so callers must handle a null
        // Observable.
        return (Observable<List<TNPGetListRegisterAppOutput>>) AndroidRouter.open(scheme, host, "/getRegisteredAppList_2", params).getValue();
    }

    /**
     * 推荐给一个 feed（小组）的应用
     */
    public Observable<TNPToonAppListOutput> getListToonApp(String feedId) {
        // The feed id travels inside a TNPGetListToonAppInput under the key "inputForm", rather
        // than as its own parameter.
        TNPGetListToonAppInput input = new TNPGetListToonAppInput();
        input.setFeedId(feedId);
        Map<String, Object> params = new HashMap<>();
        params.put("inputForm", input);
        return (Observable<TNPToonAppListOutput>) AndroidRouter.open(scheme, host, "/getListToonApp", params).getValue();
    }
}
