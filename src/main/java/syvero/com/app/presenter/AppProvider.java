/*
 * Exposes the app module through router entry points: @RouterModule sets host appProvider and
 * scheme toon, and each @RouterPath names one entry. Opening an app chooses bundled, streamed,
 * remote or plain-page handling from what OpenAppInfo carries. The service methods either return
 * TNPAppService's Observable untouched, leaving the subscribing and threads to the caller, or pass
 * it to deliver, which subscribes at once and answers a ToonModelListener on the main thread. The
 * class keeps no instance state.
 */
package syvero.com.app.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.solbeto.annotations.RouterModule;
import com.solbeto.annotations.RouterPath;
import com.solbeto.router.interfaces.IRouter;
import com.syvero.toon.common.toontnp.common.MetaBean;
import com.syvero.toon.common.toontnp.common.ToonModelListener;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.router.provider.app.OpenAppInfo;
import com.syvero.toon.router.provider.app.OrgAdminEntity;
import com.syvero.toon.router.provider.app.TNPAddRegisterAppOutput;
import com.syvero.toon.router.provider.app.TNPCreateRecommendInput;
import com.syvero.toon.router.provider.app.TNPDeleteRegisterAppInput;
import com.syvero.toon.router.provider.app.TNPGetInputPanelAppInput;
import com.syvero.toon.router.provider.app.TNPGetListRegisterAppOutput;
import com.syvero.toon.router.provider.app.TNPGetListToonAppInput;
import com.syvero.toon.router.provider.app.TNPListStaffRegisterAppInput;
import com.syvero.toon.router.provider.app.TNPRegisterAppInput;
import com.syvero.toon.router.provider.app.TNPRemoveRecommendByFeedIdInput;
import com.syvero.toon.router.provider.app.TNPRemoveToonAppByFeedIdInput;
import com.syvero.toon.router.provider.app.TNPRemoveToonAppByIdInput;
import com.syvero.toon.router.provider.app.TNPSecretKeyInput;
import com.syvero.toon.router.provider.app.TNPToonAppListOutput;
import com.syvero.toon.router.provider.app.TNPUpdateToonAppInput;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import syvero.com.app.appManager.App.InsideApp;
import syvero.com.app.appManager.App.RemoteApp;
import syvero.com.app.appManager.App.StreamApp;
import syvero.com.app.appManager.bean.ICallbackAppType;
import syvero.com.app.appManager.bean.ICallbackLoadUrl;
import syvero.com.app.appManager.bean.MainifestInfo;
import syvero.com.app.appManager.bean.TNPAddInfoByIdOutput;
import syvero.com.app.appManager.bean.TNPInfoByAppIdInput;
import syvero.com.app.appManager.bean.TNPOauthAuthorizeInput;
import syvero.com.app.appManager.service.AppMgrModel;
import syvero.com.app.appManager.utils.ActivityHelper;
import syvero.com.app.appManager.utils.LogUtils;
import syvero.com.app.bean.TNPAddRegisteredAppList;
import syvero.com.app.model.TNPAppService;
import syvero.com.app.router.AppModuleRouter;

/**
 * The app module's routes (toon://appProvider): opening light apps (bundled, streamed, remote or a
 * plain page) in the engine, their OAuth, and the app service's lists of registered apps, card apps
 * and recommendations.
 */
@RouterModule(host = "appProvider", scheme = "toon")
public class AppProvider implements IRouter {

    private static final String TAG = AppProvider.class.getSimpleName();

    /**
     * The TypeToken keeps the element type; parsing with List.class alone would make Gson fill the
     * list with maps instead of TNPGetListRegisterAppOutput.
     */
    private static final Type REGISTERED_APPS = new TypeToken<List<TNPGetListRegisterAppOutput>>() {
    }.getType();

    /**
     * Parsing to Object leaves the data in Gson's generic form: maps, lists, strings, doubles and
     * booleans.
     */
    private static final Type ANY = new TypeToken<Object>() {
    }.getType();

    /**
     * Opens the app: a bundled app waits in the engine for its unpacked pages, an app with a
     * manifest url opens as its manifest deploys it (streamed, remote page), an app id alone opens
     * at its remote start page, a url alone as that page.
     */
    @RouterPath("/openAppDisplay")
    public void openAppDisplay(final Activity activity, final OpenAppInfo info) {
        // A missing activity or info ends the call silently.
        if (activity == null || info == null) {
            return;
        }
        // Without an app id, the url alone is opened as a page; with neither an app id nor a url,
        // nothing happens.
        if (TextUtils.isEmpty(info.appId)) {
            if (!TextUtils.isEmpty(info.url)) {
                AppModuleRouter.openAppAtToongine(activity, info);
            }
            return;
        }
        // Membership in InsideApp's set is checked first, so a bundled id wins even when a url is
        // also present.
        if (InsideApp.sInlineAPPIDSet.contains(info.appId)) {
            // The engine is opened with the waitingCopy result before readLocalFile starts, and
            // this method does not wait for the read.
            AppModuleRouter.openAppAtToongine(activity, AppModuleRouter.waitingCopy(info));
            // readLocalFile gets the original info, not the waitingCopy result.
            InsideApp.getInstance().readLocalFile(activity, info);
        } else if (TextUtils.isEmpty(info.url)) {
            // With no url, RemoteApp gets the openUrl callback, which opens whatever url it is
            // handed.
            RemoteApp.getInstance().loadRemoteAppUrl(activity, info, false, openUrl(activity, info));
        } else {
            // With both a url and an app id, getAppType reports a result string, and the branches
            // below follow it.
            StreamApp.getInstance().getAppType(activity, info, new ICallbackAppType() {
                @Override
                public void onCallBack(Object data) {
                    // StreamApp reads a streamed app from its local folder, and no engine is
                    // opened at this point.
                    if ("stream_app_rst".equals(data)) {
                        StreamApp.getInstance().readLocalFile(activity, info);
                    } else if ("remote_app_rst".equals(data)) {
                        // The manifest comes from StreamApp's table by app id, and its start url
                        // is opened through the same callback as remote apps.
                        MainifestInfo manifest = StreamApp.getInstance().getInsideAppsInfo().get(info.appId);
                        openUrl(activity, info).onCallBack(manifest.getStartUrl());
                    } else {
                        // Any other result, such as failure_rst, opens the original info, that is,
                        // the given url as a page.
                        AppModuleRouter.openAppAtToongine(activity, info);
                    }
                }
            });
        }
    }

    /**
     * Builds the callback shared by the remote and remote-deployed branches: each url it receives
     * is set as the url of what waitingCopy returns, and then the engine opens it. String.valueOf
     * turns a null url into the text "null".
     */
    private ICallbackLoadUrl openUrl(final Activity activity, final OpenAppInfo info) {
        return new ICallbackLoadUrl() {
            @Override
            public void onCallBack(Object data) {
                OpenAppInfo open = AppModuleRouter.waitingCopy(info);
                open.url = String.valueOf(data);
                AppModuleRouter.openAppAtToongine(activity, open);
            }
        };
    }

    /**
     * The app library, recommendation and link screens are not part of this app: the call says
     * so.
     */
    @RouterPath("/openPluginAppLibraryActivity")
    public void openPluginAppLibraryActivity(Activity activity, String feedId, String cardFeedId, String comId,
                                             String adminAccount, String backTitle, String source, int requestCode) {
        noScreen(activity, "/openPluginAppLibraryActivity");
    }

    @RouterPath("/openAddRecommendApp")
    public void openAddRecommendApp(Activity activity, String feedId, TNPUpdateToonAppInput appBean, int requestCode) {
        noScreen(activity, "/openAddRecommendApp");
    }

    @RouterPath("/openMoreRecommendApps")
    public void openMoreRecommendApps(Activity activity, ArrayList apps, String feedId, String lookCardId, String source,
                                      String rangeOfApp) {
        noScreen(activity, "/openMoreRecommendApps");
    }

    /**
     * A card's or a company's links (add, manage, edit; linkProvider's callers come here too): no
     * link screen is in this app.
     */
    @RouterPath("/openNewLink")
    public void openNewLink(Activity activity) {
        noScreen(activity, "/openNewLink");
    }

    @RouterPath("/openLinkManage")
    public void openLinkManage(Activity activity) {
        noScreen(activity, "/openLinkManage");
    }

    @RouterPath("/openEditLink")
    public void openEditLink(Activity activity) {
        noScreen(activity, "/openEditLink");
    }

    /**
     * Logs the route as an error and shows a toast through ActivityHelper, so any thread may call
     * it.
     */
    private void noScreen(Activity activity, String path) {
        LogUtils.e(TAG, "appProvider %s: no such screen in this app", path);
        ActivityHelper.toast(activity, "暂不支持");
    }

    @RouterPath("/getListInputPanelApp")
    public void getListInputPanelApp(TNPGetInputPanelAppInput inputForm, ToonModelListener<List<TNPGetListRegisterAppOutput>> modelListener) {
        // Sends the panel-app request and answers the listener through deliver, parsing the list
        // with REGISTERED_APPS.
        deliver(TNPAppService.<List<TNPGetListRegisterAppOutput>>get(TNPAppService.GET_LIST_INPUT_PANEL_APP, inputForm, REGISTERED_APPS), modelListener);
    }

    @RouterPath("/addRegisteredApp")
    public Observable<TNPAddRegisterAppOutput> addRegisteredApp(TNPRegisterAppInput inputForm) {
        // Returns the service Observable as it is; the caller subscribes and chooses the threads.
        return TNPAppService.post(TNPAppService.ADD_REGISTERED_APP, inputForm, TNPAddRegisterAppOutput.class);
    }

    @RouterPath("/addRegisteredAppList")
    public Observable<Object> addRegisteredAppList(TNPAddRegisteredAppList inputForm) {
        return TNPAppService.post(TNPAppService.ADD_REGISTERED_APP_LIST, inputForm, ANY);
    }

    @RouterPath("/deleteRegisteredApp")
    public Observable<Object> deleteRegisteredApp(TNPDeleteRegisterAppInput inputForm) {
        return TNPAppService.post(TNPAppService.DELETE_REGISTERED_APP, inputForm, ANY);
    }

    @RouterPath("/getListCompanyStaffRegisteredApp")
    public void getListCompanyStaffRegisteredApp(TNPListStaffRegisterAppInput inputForm,
                                                 ToonModelListener<List<TNPGetListRegisterAppOutput>> modelListener) {
        // The listener form wraps the Observable form, which is registered under the path ending
        // in 1; both overloads share one name.
        deliver(getListCompanyStaffRegisteredApp(inputForm), modelListener);
    }

    @RouterPath("/getListCompanyStaffRegisteredApp1")
    public Observable<List<TNPGetListRegisterAppOutput>> getListCompanyStaffRegisteredApp(TNPListStaffRegisterAppInput inputForm) {
        return TNPAppService.get(TNPAppService.GET_LIST_COMPANY_STAFF_REGISTERED_APP, inputForm, REGISTERED_APPS);
    }

    @RouterPath("/getRegisteredAppList_1")
    public void getRegisteredAppList(String feedId, String comId, int onlyChat,
                                     ToonModelListener<List<TNPGetListRegisterAppOutput>> modelListener, OrgAdminEntity entity) {
        // Delegates to the Observable overload and answers the listener through deliver.
        deliver(getRegisteredAppList(feedId, comId, onlyChat, entity), modelListener);
    }

    @RouterPath("/getRegisteredAppList_2")
    public Observable<List<TNPGetListRegisterAppOutput>> getRegisteredAppList(String feedId, String comId, int onlyChat,
                                                                              OrgAdminEntity entity) {
        // Some service keys differ from the parameter names: comId is sent as companyId, and
        // onlyChat is sent as an int.
        Map<String, Object> input = new HashMap<>();
        input.put("feedId", feedId);
        input.put("companyId", comId);
        input.put("onlyChat", onlyChat);
        return TNPAppService.get(TNPAppService.GET_REGISTERED_APP_LIST, input, REGISTERED_APPS);
    }

    @RouterPath("/getRegisteredAppList_3")
    public Observable<List<TNPGetListRegisterAppOutput>> getRegisteredAppList(Context context, String feedId, String comId,
                                                                              int onlyChat, OrgAdminEntity entity) {
        // Sends the same request as the four-argument overload.
        return getRegisteredAppList(feedId, comId, onlyChat, entity);
    }

    @RouterPath("/getRegisteredApps_sync")
    public Observable<List<TNPGetListRegisterAppOutput>> getRegisteredApps(String feedId, int faceType, int sceneId,
                                                                           int pageNum, int pageSize) {
        // The paging values are sent as given, with no bounds checked here.
        Map<String, Object> input = new HashMap<>();
        input.put("feedId", feedId);
        input.put("faceType", faceType);
        input.put("sceneId", sceneId);
        input.put("pageNum", pageNum);
        input.put("pageSize", pageSize);
        return TNPAppService.get(TNPAppService.GET_REGISTERED_APPS, input, REGISTERED_APPS);
    }

    @RouterPath("/getRegisteredApps_async")
    public void getRegisteredApps(String feedId, int faceType, int sceneId, int pageNum, int pageSize,
                                  ToonModelListener<List<TNPGetListRegisterAppOutput>> modelListener) {
        // Sends the same request as the sync route, delivered to the listener on the main thread.
        deliver(getRegisteredApps(feedId, faceType, sceneId, pageNum, pageSize), modelListener);
    }

    @RouterPath("/deleteApp")
    public void deleteApp(TNPDeleteRegisterAppInput inputForm, OrgAdminEntity entity, ToonModelListener<Object> modelListener) {
        // Reuses deleteRegisteredApp, so the listener gets Gson's generic form of the answer.
        deliver(deleteRegisteredApp(inputForm), modelListener);
    }

    @RouterPath("/addDefaultAppForGroup")
    public Observable<Integer> addDefaultAppForGroup(String feedId) {
        // Each card kind sends its own fixed cardType code; only the org form passes a company id,
        // and the others send null.
        return addDefaultApp(feedId, "3", null);
    }

    @RouterPath("/addDefaultAppForPersonCard")
    public Observable<Integer> addDefaultAppForPersonCard(String feedId) {
        return addDefaultApp(feedId, "0", null);
    }

    @RouterPath("/addDefaultAppForOrg")
    public Observable<Integer> addDefaultAppForOrg(String feedId, String comId, OrgAdminEntity entity) {
        return addDefaultApp(feedId, "2", comId);
    }

    @RouterPath("/addDefaultAppForStaff")
    public Observable<Integer> addDefaultAppForStaff(String feedId) {
        return addDefaultApp(feedId, "1", null);
    }

    /**
     * Gives the card the default apps of its card type; answers how many were added.
     */
    private Observable<Integer> addDefaultApp(String feedId, String cardType, String comId) {
        Map<String, Object> input = new HashMap<>();
        input.put("feedId", feedId);
        input.put("cardType", cardType);
        input.put("companyId", comId);
        // The answer is parsed as a string-keyed map and reduced to the count in its added field.
        return TNPAppService.<Map<String, Object>>post(TNPAppService.ADD_DEFAULT_APP, input,
                new TypeToken<Map<String, Object>>() {
                }.getType()).map(new Func1<Map<String, Object>, Integer>() {
            @Override
            public Integer call(Map<String, Object> data) {
                // Gson reads JSON numbers in an Object map as Double, hence the Number check:
                // {"added": 3} gives 3.0 and then 3. A missing, null or non-numeric field gives 0,
                // as does a null map.
                Object added = data == null ? null : data.get("added");
                return added instanceof Number ? ((Number) added).intValue() : 0;
            }
        });
    }

    @RouterPath("/deleteToonAppByFeedId")
    public Observable<Object> deleteToonAppByFeedId(TNPRemoveToonAppByFeedIdInput inputForm) {
        return TNPAppService.post(TNPAppService.REMOVE_TOON_APP_BY_FEED_ID, inputForm, ANY);
    }

    @RouterPath("/getListToonApp")
    public Observable<TNPToonAppListOutput> getListToonApp(TNPGetListToonAppInput inputForm) {
        // Parsed directly into TNPToonAppListOutput by class, which needs no TypeToken because the
        // type is not generic.
        return TNPAppService.get(TNPAppService.GET_LIST_TOON_APP, inputForm, TNPToonAppListOutput.class);
    }

    @RouterPath("/getListToonApp_1")
    public Observable<TNPToonAppListOutput> getListToonApp(Context context, TNPGetListToonAppInput inputForm) {
        // Sends the same request as the one-argument form.
        return getListToonApp(inputForm);
    }

    @RouterPath("/deleteToonAppById")
    public Observable<Object> deleteToonAppById(TNPRemoveToonAppByIdInput inputForm) {
        return TNPAppService.post(TNPAppService.REMOVE_TOON_APP_BY_ID, inputForm, ANY);
    }

    @RouterPath("/deleteRecommendByFeedId")
    public Observable<Object> deleteRecommendByFeedId(TNPRemoveRecommendByFeedIdInput inputForm) {
        return TNPAppService.post(TNPAppService.DELETE_RECOMMEND_BY_FEED_ID, inputForm, ANY);
    }

    @RouterPath("/getListRecommend")
    public Observable<Object> getListRecommend(String instanceId) {
        return TNPAppService.get(TNPAppService.GET_LIST_RECOMMEND, single("instanceId", instanceId), ANY);
    }

    @RouterPath("/updateRecommend")
    public Observable<Object> updateRecommend(String recommendId, String reason) {
        Map<String, Object> input = single("recommendId", recommendId);
        input.put("reason", reason);
        return TNPAppService.post(TNPAppService.UPDATE_RECOMMEND, input, ANY);
    }

    @RouterPath("/updateRecommendSort")
    public Observable<Object> updateRecommendSort(String idSort, String instanceId) {
        Map<String, Object> input = single("idSort", idSort);
        input.put("instanceId", instanceId);
        return TNPAppService.post(TNPAppService.UPDATE_RECOMMEND_SORT, input, ANY);
    }

    @RouterPath("/deleteRecommendById")
    public Observable<Object> deleteRecommendById(String recommendId) {
        return TNPAppService.post(TNPAppService.DELETE_RECOMMEND_BY_ID, single("recommendId", recommendId), ANY);
    }

    @RouterPath("/getActivityList")
    public Observable<Object> getActivityList(String fid, String mark, String frame) {
        // fid is sent under the service key feedId.
        Map<String, Object> input = single("feedId", fid);
        input.put("mark", mark);
        input.put("frame", frame);
        return TNPAppService.get(TNPAppService.GET_ACTIVITY_LIST, input, ANY);
    }

    @RouterPath("/createRecommendApp")
    public Observable<Object> createRecommendApp(TNPCreateRecommendInput inputForm) {
        return TNPAppService.post(TNPAppService.CREATE_RECOMMEND, inputForm, ANY);
    }

    @RouterPath("/getRecommendListApp")
    public void getRecommendListApp(String deploymentType, ToonModelListener<Object> modelListener) {
        // In this listener form, the answer arrives in Gson's generic form.
        deliver(TNPAppService.get(TNPAppService.GET_RECOMMEND_LIST_APP, single("deploymentType", deploymentType), ANY),
                modelListener);
    }

    @RouterPath("/getCypherText")
    public Observable<Object> getCypherText(TNPSecretKeyInput input) {
        return TNPAppService.post(TNPAppService.GET_CYPHER_TEXT, input, ANY);
    }

    /**
     * The personal OAuth of the app: its details, then the authorization for the user's token.
     */
    @RouterPath("/getOAuthText")
    public Observable<Object> getOAuthText(final OpenAppInfo info) {
        // info must be non-null, because its appId is read before anything is requested.
        TNPInfoByAppIdInput input = new TNPInfoByAppIdInput();
        input.setAppId(info.appId);
        final AppMgrModel model = new AppMgrModel();
        // flatMap chains the two requests: the authorization starts only after the details arrive,
        // and an error in the lookup reaches the subscriber without any authorization call.
        return model.getAddAppInfo(input).flatMap(new Func1<TNPAddInfoByIdOutput, Observable<Object>>() {
            @Override
            public Observable<Object> call(TNPAddInfoByIdOutput detail) {
                TNPOauthAuthorizeInput authorize = new TNPOauthAuthorizeInput();
                // The token is read when the details arrive, not when getOAuthText is called.
                authorize.setUser_token(SharedPreferencesUtil.getInstance().getToken());
                authorize.setPlatform("android");
                // SDK_INT is sent as text, so 28 becomes "28".
                authorize.setPlatformVersion(String.valueOf(Build.VERSION.SDK_INT));
                authorize.setRedirectUri(detail.getRedirectUri());
                authorize.setScope(detail.getScope());
                authorize.setFeedId(info.feedId);
                authorize.setResponseType(detail.getResponseType());
                // The client id is the app id from info, not the one in the details.
                authorize.setClientId(info.appId);
                return model.OAuthRegisteredApp(authorize);
            }
        });
    }

    @RouterPath("/sharebackOpenAppDisplay")
    public void sharebackOpenApp(Activity activity, OpenAppInfo info) {
        // Share-back opens follow the same branches as openAppDisplay.
        openAppDisplay(activity, info);
    }

    /**
     * Starts a mutable HashMap with one entry, so callers such as updateRecommend can add more
     * keys before sending.
     */
    private static Map<String, Object> single(String key, Object value) {
        Map<String, Object> input = new HashMap<>();
        input.put(key, value);
        return input;
    }

    /**
     * Hands the answer to the listener on the UI thread (onFail with the meta code on a refusal).
     */
    private static <T> void deliver(Observable<T> answer, final ToonModelListener<T> listener) {
        // Subscribing here starts the request at once on the io scheduler, and results come back
        // on the main thread. No Subscription is kept, so the call cannot be cancelled from here.
        answer.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<T>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // With a null listener the request still runs, and its result is dropped.
                        if (listener != null) {
                            // An RxError passes its errorCode, such as the meta code from
                            // TNPAppService.parse; any other failure, a network error for example,
                            // reports -1.
                            listener.onFail(e instanceof com.syvero.toon.common.exception.RxError
                                    ? ((com.syvero.toon.common.exception.RxError) e).errorCode : -1);
                        }
                    }

                    @Override
                    public void onNext(T data) {
                        if (listener != null) {
                            // onSuccess receives a new, empty MetaBean, not the server's meta,
                            // which parse has already used.
                            listener.onSuccess(new MetaBean(), data);
                        }
                    }
                });
    }
}
