/*
 * Builds parameter maps for three appProvider routes and turns each route's value into an
 * Observable through the base class, so callers subscribe to get a card's apps. Nothing is kept
 * between calls.
 */
package com.syvero.toon.business.workbench.router;

import android.text.TextUtils;

import com.syvero.toon.router.provider.app.TNPGetListRegisterAppOutput;
import com.syvero.toon.router.provider.app.TNPGetListToonAppInput;
import com.syvero.toon.router.provider.app.TNPListStaffRegisterAppInput;
import com.syvero.toon.router.provider.app.TNPToonAppListOutput;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

/**
 * The workbench's routes to the apps of a card (appProvider).
 */
public class AppModuleRouter extends BaseModuleRouter {

    private static final String host = "appProvider";

    /**
     * The apps registered on the card for the scene.
     *
     * @param faceType where the apps show (4: the workbench)
     */
    public Observable<List<TNPGetListRegisterAppOutput>> getRegisteredAppForScene(String feedId, int faceType,
                                                                                String sceneId) {
        Map<String, Object> params = new HashMap<>();
        params.put("feedId", feedId);
        params.put("faceType", faceType);
        // a card with no scene (the first one, made at sign-up) asks for scene 0
        params.put("sceneId", TextUtils.isEmpty(sceneId) ? 0 : sceneId);
        // All the apps come back in one page: page 1 with a page size of 9999.
        params.put("pageNum", 1);
        params.put("pageSize", 9999);
        // A null route value becomes an Observable that completes with no items, so onNext may
        // never run.
        return toObservable(value(host, "/getRegisteredApps_sync", params));
    }

    public Observable<TNPToonAppListOutput> getListToonApp(String feedId) {
        // This route takes its input wrapped in a TNPGetListToonAppInput under the key inputForm,
        // not as separate keys.
        TNPGetListToonAppInput input = new TNPGetListToonAppInput();
        input.setFeedId(feedId);
        Map<String, Object> params = new HashMap<>();
        params.put("inputForm", input);
        return toObservable(value(host, "/getListToonApp", params));
    }

    public Observable<List<TNPGetListRegisterAppOutput>> getListCompanyStaffRegisteredApp(
            TNPListStaffRegisterAppInput input) {
        Map<String, Object> params = new HashMap<>();
        // The caller builds the whole input, and it is passed unchanged under inputForm.
        params.put("inputForm", input);
        return toObservable(value(host, "/getListCompanyStaffRegisteredApp1", params));
    }
}
