/*
 * Builds a parameter map for each app query and asks appProvider for an Observable through the
 * base class, which gives an empty one when the route returns nothing. getRegisteredAppsSync also
 * converts each item of the provider's list into another output type. The keys and paths must
 * match what appProvider reads.
 */
package com.syvero.toon.router;

import com.syvero.toon.common.utils.JsonConversionUtil;
import com.syvero.toon.router.provider.app.TNPGetListRegisterAppOutput;
import com.syvero.toon.router.provider.app.TNPGetListToonAppInput;
import com.syvero.toon.router.provider.app.TNPGetRegisteredAppsOutput;
import com.syvero.toon.router.provider.app.TNPListStaffRegisterAppInput;
import com.syvero.toon.router.provider.app.TNPToonAppListOutput;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

/**
 * The profile pages' routes to the apps of a card (appProvider).
 */
public class AppModuleRouterFrame extends BaseModuleRouterFrame {

    private static final String host = "appProvider";

    /**
     * The apps registered on the card for the scene.
     *
     * @param faceType where the apps show (4: the workbench)
     */
    public Observable<List<TNPGetRegisteredAppsOutput>> getRegisteredAppsSync(String feedId, int faceType, int sceneId) {
        Map<String, Object> params = new HashMap<>();
        params.put("feedId", feedId);
        params.put("faceType", faceType);
        params.put("sceneId", sceneId);
        // Asks for page 1 with a page size of 9999, so any list shorter than that arrives in one
        // request.
        params.put("pageNum", 1);
        params.put("pageSize", 9999);
        // The explicit type argument tells observable() which item type to expect. Its cast is
        // unchecked, so a different real type only fails when an item is used.
        return this.<List<TNPGetListRegisterAppOutput>>observable(host, "/getRegisteredApps_sync", params)
                .map(new Func1<List<TNPGetListRegisterAppOutput>, List<TNPGetRegisteredAppsOutput>>() {
                    @Override
                    public List<TNPGetRegisteredAppsOutput> call(List<TNPGetListRegisterAppOutput> apps) {
                        List<TNPGetRegisteredAppsOutput> registered = new ArrayList<>();
                        // A null list maps to an empty one, so subscribers never get null.
                        if (apps != null) {
                            for (TNPGetListRegisterAppOutput app : apps) {
                                // Each app is converted by a JSON round trip rather than a cast,
                                // since the two output types are distinct classes.
                                registered.add(JsonConversionUtil.fromJson(JsonConversionUtil.toJson(app),
                                        TNPGetRegisteredAppsOutput.class));
                            }
                        }
                        return registered;
                    }
                });
    }

    /**
     * The apps registered on the card (of the company comId for a company card).
     */
    public Observable<List<TNPGetListRegisterAppOutput>> getRegisteredAppList(String feedId, String comId, int onlyChat) {
        Map<String, Object> params = new HashMap<>();
        params.put("feedId", feedId);
        params.put("comId", comId);
        params.put("onlyChat", onlyChat);
        // entity is sent as an explicit null entry.
        params.put("entity", null);
        return observable(host, "/getRegisteredAppList_2", params);
    }

    /**
     * The apps of a staff card: its own and its company's for the staff.
     */
    public Observable<List<TNPGetListRegisterAppOutput>> getListCompanyStaffRegisteredApp(
            TNPListStaffRegisterAppInput input) {
        Map<String, Object> params = new HashMap<>();
        // The whole input object goes under inputForm.
        params.put("inputForm", input);
        return observable(host, "/getListCompanyStaffRegisteredApp1", params);
    }

    /**
     * The apps recommended on the card.
     */
    public Observable<TNPToonAppListOutput> getListToonApp(String feedId) {
        // Only the feed id is set on the input. Its other fields keep their defaults.
        TNPGetListToonAppInput input = new TNPGetListToonAppInput();
        input.setFeedId(feedId);
        Map<String, Object> params = new HashMap<>();
        params.put("inputForm", input);
        return observable(host, "/getListToonApp", params);
    }
}
