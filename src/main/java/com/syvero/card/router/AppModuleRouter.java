/*
 * Wraps the app provider's routes for the card module. Data calls go either through the inherited
 * observe, which turns a rejection into an error and converts each answer to the requested type,
 * or through value, which only logs a rejection. Screen calls put the Activity and request code in
 * the map so the provider can start its screen. Request beans are wrapped under the key
 * "inputForm" by inputForm. addDefaultApp and deleteApp catch the rejection themselves, because
 * they need a count or a listener call rather than a converted bean.
 */
package com.syvero.card.router;

import android.app.Activity;

import com.google.gson.reflect.TypeToken;
import com.solbeto.router.AndroidRouter;
import com.solbeto.router.Reject;
import com.syvero.toon.common.toontnp.common.ToonModelListener;
import com.syvero.toon.router.provider.app.OpenAppInfo;
import com.syvero.toon.router.provider.app.TNPDeleteRegisterAppInput;
import com.syvero.toon.router.provider.app.TNPGetListRegisterAppOutput;
import com.syvero.toon.router.provider.app.TNPGetListToonAppInput;
import com.syvero.toon.router.provider.app.TNPRemoveRecommendByFeedIdInput;
import com.syvero.toon.router.provider.app.TNPRemoveToonAppByFeedIdInput;
import com.syvero.toon.router.provider.app.TNPRemoveToonAppByIdInput;
import com.syvero.toon.router.provider.app.TNPToonAppListOutput;
import com.syvero.toon.router.provider.app.TNPUpdateToonAppInput;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

/**
 * The card module's routes to the apps of a card (appProvider).
 */
public class AppModuleRouter extends BaseModuleRouter {

    private static final String host = "appProvider";

    /**
     * Gives a new personal card the default apps.
     *
     * @return the number of apps added; an error where the route failed
     */
    public Observable<Integer> addDefaultApp(String feedId) {
        Map<String, Object> params = new HashMap<>();
        params.put("feedId", feedId);
        // One-slot array so the anonymous Reject can hand the exception out; a captured local
        // would have to be final and could not be assigned.
        final Exception[] failure = new Exception[1];
        Object value = AndroidRouter.open(scheme, host, "/addDefaultAppForPersonCard", params).getValue(new Reject() {
            @Override
            public void call(Exception e) {
                failure[0] = e;
                printErrorLog(AppModuleRouter.class.getSimpleName(), host, "/addDefaultAppForPersonCard", e);
            }
        });
        // Checked right after getValue returns, so only a rejection reported during that call
        // becomes an error here.
        if (failure[0] != null) {
            return Observable.error(failure[0]);
        }
        // The provider may answer with an Observable of the count or with the count itself; both
        // end up as an Observable<Integer>.
        if (value instanceof Observable) {
            return ((Observable<?>) value).map(new Func1<Object, Integer>() {
                @Override
                public Integer call(Object added) {
                    // Any Number is narrowed with intValue, so a Long 3 gives 3; null or a
                    // non-number counts as 0 added.
                    return added instanceof Number ? ((Number) added).intValue() : 0;
                }
            });
        }
        // A route that gave no value yields just(0), not an empty Observable.
        return Observable.just(value instanceof Number ? ((Number) value).intValue() : 0);
    }

    /**
     * The apps the card shows (recommended to it).
     */
    public Observable<TNPToonAppListOutput> getListToonApp(TNPGetListToonAppInput input) {
        return observe(host, "/getListToonApp", inputForm(input), TNPToonAppListOutput.class);
    }

    /**
     * The apps and links registered on the card.
     *
     * @param faceType where they show (2: the card settings)
     */
    public Observable<List<TNPGetListRegisterAppOutput>> getRegisteredAppForScene(String feedId, int faceType,
                                                                                int sceneId) {
        Map<String, Object> params = new HashMap<>();
        params.put("feedId", feedId);
        params.put("faceType", faceType);
        params.put("sceneId", sceneId);
        // Page 1 with a page size of 9999 asks for the whole list in one go instead of paging.
        params.put("pageNum", 1);
        params.put("pageSize", 9999);
        // A TypeToken carries the generic List type, which is not a Class, so convert always
        // round-trips each answer through Gson into TNPGetListRegisterAppOutput items.
        return observe(host, "/getRegisteredApps_sync", params,
                new TypeToken<List<TNPGetListRegisterAppOutput>>() {
                }.getType());
    }

    /**
     * The app library, to add an app to the card.
     */
    public void enterPluginAppLibraryActivity(Activity activity, String feedId, String cardFeedId, String source,
                                              int requestCode) {
        Map<String, Object> params = new HashMap<>();
        // The Activity travels in the map so the provider can start its screen from it, with
        // requestCode passed along for that screen.
        params.put("activity", activity);
        params.put("feedId", feedId);
        params.put("cardFeedId", cardFeedId);
        params.put("source", source);
        params.put("requestCode", requestCode);
        // Fire and forget: a rejected route is only logged, and the caller is not told.
        value(host, "/openPluginAppLibraryActivity", params);
    }

    public void openAppDisplay(Activity activity, OpenAppInfo info) {
        Map<String, Object> params = new HashMap<>();
        params.put("activity", activity);
        params.put("info", info);
        value(host, "/openAppDisplay", params);
    }

    public void openAddRecommendApp(Activity activity, String feedId, TNPUpdateToonAppInput appBean, int requestCode) {
        Map<String, Object> params = new HashMap<>();
        params.put("activity", activity);
        params.put("feedId", feedId);
        params.put("appBean", appBean);
        params.put("requestCode", requestCode);
        value(host, "/openAddRecommendApp", params);
    }

    /**
     * A new link on the card.
     */
    public void openNewLink(Activity activity, String feedId, String source, int useScope, int requestCode) {
        Map<String, Object> params = new HashMap<>();
        params.put("activity", activity);
        params.put("feedId", feedId);
        params.put("source", source);
        params.put("useScope", useScope);
        params.put("requestCode", requestCode);
        value(host, "/openNewLink", params);
    }

    public void openLinkManage(Activity activity, String feedId, int useScope, TNPGetListRegisterAppOutput link,
                               int requestCode, String backTitle) {
        Map<String, Object> params = new HashMap<>();
        params.put("activity", activity);
        params.put("feedId", feedId);
        params.put("useScope", useScope);
        params.put("link", link);
        params.put("requestCode", requestCode);
        params.put("backTitle", backTitle);
        value(host, "/openLinkManage", params);
    }

    public void openEditLink(Activity activity, String feedId, int requestCode, int useScope, boolean isAdmin,
                             TNPGetListRegisterAppOutput link) {
        Map<String, Object> params = new HashMap<>();
        params.put("activity", activity);
        params.put("feedId", feedId);
        params.put("requestCode", requestCode);
        params.put("useScope", useScope);
        params.put("isAdmin", isAdmin);
        params.put("link", link);
        value(host, "/openEditLink", params);
    }

    /**
     * Takes the registered app or link off the card; the listener hears the answer.
     */
    public void deleteApp(TNPDeleteRegisterAppInput input, ToonModelListener<Object> listener) {
        // The listener rides in the map under "modelListener", so the provider reports its answer
        // to the listener directly.
        Map<String, Object> params = inputForm(input);
        params.put("modelListener", listener);
        Exception[] failure = new Exception[1];
        value(host, "/deleteApp", params, failure);
        // Only a rejected route is reported here, as onFail(-1); with a null listener the failure
        // reaches the log only.
        if (failure[0] != null && listener != null) {
            listener.onFail(-1);
        }
    }

    public Observable<Object> deleteToonAppById(TNPRemoveToonAppByIdInput input) {
        // Object.class matches any non-null answer, so convert hands it back unchanged; callers
        // learn little more than success or failure.
        return observe(host, "/deleteToonAppById", inputForm(input), Object.class);
    }

    public Observable<Object> deleteToonAppByFeedId(TNPRemoveToonAppByFeedIdInput input) {
        return observe(host, "/deleteToonAppByFeedId", inputForm(input), Object.class);
    }

    public Observable<Object> deleteRecommendByFeedId(TNPRemoveRecommendByFeedIdInput input) {
        return observe(host, "/deleteRecommendByFeedId", inputForm(input), Object.class);
    }

    /**
     * Wraps a request bean under the key "inputForm", the key these app routes read it from.
     */
    private static Map<String, Object> inputForm(Object input) {
        Map<String, Object> params = new HashMap<>();
        params.put("inputForm", input);
        return params;
    }
}
