/*
 * Builds appProvider route calls for the company screens. Query routes put an input object under
 * "inputForm" and go through observe, which turns the route's value into a typed observable. Open
 * routes pack the activity and fields into a map and run value only for its side effect, so a
 * failure is only logged. The two deletes answer differently: deleteApp passes a listener into the
 * route and also reports a route failure to it, while deleteToonAppById gives an Rx subscription
 * that runs on io and answers on the main thread.
 */
package com.syvero.toon.business.company.router;

import android.app.Activity;

import com.google.gson.reflect.TypeToken;
import com.syvero.toon.common.toontnp.common.ToonModelListener;
import com.syvero.toon.router.provider.app.OpenAppInfo;
import com.syvero.toon.router.provider.app.OrgAdminEntity;
import com.syvero.toon.router.provider.app.TNPDeleteRegisterAppInput;
import com.syvero.toon.router.provider.app.TNPGetListRegisterAppOutput;
import com.syvero.toon.router.provider.app.TNPGetListToonAppInput;
import com.syvero.toon.router.provider.app.TNPListStaffRegisterAppInput;
import com.syvero.toon.router.provider.app.TNPRemoveToonAppByIdInput;
import com.syvero.toon.router.provider.app.TNPToonAppListOutput;
import com.syvero.toon.router.provider.app.TNPUpdateToonAppInput;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * The company screens' routes to the apps of a card (appProvider).
 */
public class AppRouter extends BaseComRouter {

    /**
     * The host shared by every route in this class.
     */
    private static final String host = "appProvider";

    /**
     * Returns a mutable HashMap, so callers such as deleteApp can add keys beside "inputForm".
     */
    private static Map<String, Object> inputForm(Object input) {
        Map<String, Object> params = new HashMap<>();
        params.put("inputForm", input);
        return params;
    }

    /**
     * The apps and links registered on the company for the staff card.
     */
    public Observable<List<TNPGetListRegisterAppOutput>> getListCompanyStaffRegisteredApp(String staffFeedId,
                                                                                        String comId) {
        TNPListStaffRegisterAppInput input = new TNPListStaffRegisterAppInput();
        input.setStaffFeedId(staffFeedId);
        input.setCompanyId(comId);
        // The anonymous TypeToken keeps the full List<TNPGetListRegisterAppOutput> type at
        // runtime. Because that type is not a Class, observe always converts the value through
        // Gson, so the list items come out as TNPGetListRegisterAppOutput.
        return observe(host, "/getListCompanyStaffRegisteredApp1", inputForm(input),
                new TypeToken<List<TNPGetListRegisterAppOutput>>() {
                }.getType());
    }

    /**
     * The toon apps recommended to the card.
     */
    public Observable<TNPToonAppListOutput> getListToonApp(String feedId) {
        TNPGetListToonAppInput input = new TNPGetListToonAppInput();
        input.setFeedId(feedId);
        // With a plain class as the type, a value that already is a TNPToonAppListOutput passes
        // through unchanged; anything else is converted through JSON.
        return observe(host, "/getListToonApp", inputForm(input), TNPToonAppListOutput.class);
    }

    /**
     * Takes the registered app or link off the card; the listener hears the answer.
     */
    public void deleteApp(String appRegisterId, String appId, OrgAdminEntity entity, String feedId, String comId,
                          ToonModelListener<Object> listener) {
        TNPDeleteRegisterAppInput input = new TNPDeleteRegisterAppInput();
        input.setAppRegisterId(appRegisterId);
        input.setAppId(appId);
        input.setFeedId(feedId);
        input.setCompanyId(comId);
        Map<String, Object> params = inputForm(input);
        // The entity and the listener travel beside the form, so the route can answer through the
        // listener.
        params.put("entity", entity);
        params.put("modelListener", listener);
        // The one-element array lets value's Reject callback hand the exception back. When the
        // route fails, the listener hears onFail(-1); with a null listener the failure is only
        // logged.
        Exception[] failure = new Exception[1];
        value(host, "/deleteApp", params, failure);
        if (failure[0] != null && listener != null) {
            listener.onFail(-1);
        }
    }

    /**
     * Takes the toon app off the card; the answer comes on the main thread.
     */
    public Subscription deleteToonAppById(TNPRemoveToonAppByIdInput input, Action1 onNext,
                                          Action1<Throwable> onError, Action0 onCompleted) {
        // The raw Action1 is viewed as Action1<Object> to fit subscribe, since the observable's
        // items are typed Object.
        @SuppressWarnings("unchecked")
        Action1<Object> next = onNext;
        // A failed route yields Observable.error, which reaches onError. The returned Subscription
        // lets the caller cancel the call.
        return observe(host, "/deleteToonAppById", inputForm(input), Object.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(next, onError, onCompleted);
    }

    /**
     * The app library, to register an app on the card.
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
        // No failure array is passed, so a failed route is only logged and the caller hears
        // nothing.
        value(host, "/openPluginAppLibraryActivity", params, null);
    }

    /**
     * Opens a registered app of the card.
     *
     * @param openType how it opens ("3" company, "6" staff)
     * @param aspect   who looks at it ("3" the card's owner)
     * @param isAdmin  opened by the company's admin (the app screen makes no difference)
     */
    public void openAppDisplay(Activity activity, String feedId, String beVisitFeedId, String openType,
                               String appNamespace, String url, TNPGetListRegisterAppOutput registerApp, String title,
                               int visitType, int registerType, boolean isShowTitle, String aspect, String appId,
                               boolean isAdmin, String companyId, int requestCode) {
        // The constructor takes no aspect, appId or companyId, so these three are set on the
        // fields afterwards.
        OpenAppInfo info = new OpenAppInfo(feedId, beVisitFeedId, openType, appNamespace, url, registerApp, title,
                visitType, registerType, isShowTitle, requestCode);
        info.aspect = aspect;
        info.appId = appId;
        info.companyId = companyId;
        Map<String, Object> params = new HashMap<>();
        params.put("activity", activity);
        params.put("info", info);
        value(host, "/openAppDisplay", params, null);
    }

    /**
     * Adds the recommended toon app to the card.
     */
    public void openAddRecommendApp(Activity activity, String appId, String appIcon, String appName, String appOpen,
                                    String feedId) {
        TNPUpdateToonAppInput appBean = new TNPUpdateToonAppInput();
        appBean.setAppId(appId);
        appBean.setAppIcon(appIcon);
        appBean.setAppName(appName);
        appBean.setAppOpen(appOpen);
        // feedId goes both into the bean and into the params map.
        appBean.setFeedId(feedId);
        Map<String, Object> params = new HashMap<>();
        params.put("activity", activity);
        params.put("feedId", feedId);
        params.put("appBean", appBean);
        // The request code is fixed at 0 here rather than chosen by the caller.
        params.put("requestCode", 0);
        value(host, "/openAddRecommendApp", params, null);
    }
}
