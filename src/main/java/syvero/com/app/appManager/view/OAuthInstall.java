/*
 * Adds an app through OAuth. getAddAppIdInfo fetches the app's add info by appId and passes it to
 * a callback. Later, oAuthToadd takes that info, authorizes with the stored user token and, on
 * success, registers the app through an AndroidRouter call. Every network step is an RxJava
 * Observable subscribed on the io scheduler and observed on the Android main thread, so toasts and
 * callbacks run on the UI thread. Results are reported only through toasts or debug logs and
 * nothing is returned; orgOAuth is an organization variant that builds its input from a manifest
 * map.
 */
package syvero.com.app.appManager.view;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.router.provider.app.OpenAppInfo;
import com.syvero.toon.router.provider.app.TNPAddRegisterAppOutput;
import com.syvero.toon.router.provider.app.TNPRegisterAppInput;
import com.solbeto.router.AndroidRouter;
import com.solbeto.router.Reject;

import java.util.HashMap;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import syvero.com.app.appManager.bean.ICallbackAppinfo;
import syvero.com.app.appManager.bean.TNPAddInfoByIdOutput;
import syvero.com.app.appManager.bean.TNPInfoByAppIdInput;
import syvero.com.app.appManager.bean.TNPOauthAuthorizeInput;
import syvero.com.app.appManager.bean.TNPOrgOauthAuthorizeInput;
import syvero.com.app.appManager.service.AppMgrModel;
import syvero.com.app.appManager.utils.ActivityHelper;
import syvero.com.app.appManager.utils.LogUtils;

/**
 * <p> OAuth授权并添加应用
 *
 * </p>
 */
public class OAuthInstall {
    private static String TAG = OAuthInstall.class.getSimpleName();

    private OAuthInstall() {
    }

    /**
     * The instance lives in the nested SingletonHolder, so it is created on the first getInstance
     * call. JVM class initialization makes that creation happen once.
     */
    public static OAuthInstall getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 获取要添加应用的相关信息
     *
     * @param context
     * @param openAppInfo
     * @param callbackAppinfo
     */
    public void getAddAppIdInfo(final Context context, OpenAppInfo openAppInfo, final ICallbackAppinfo callbackAppinfo) {
        // A null openAppInfo stops the flow with a toast before any request is built.
        if (openAppInfo == null) {
            ActivityHelper.toast(context,"openAppInfo is null!");
            return;
        }
        try {
            TNPInfoByAppIdInput input = new TNPInfoByAppIdInput();
            input.setAppId(openAppInfo.appId);
            // The try only catches exceptions thrown while building the request and subscribing.
            // Request failures arrive later in onError and show a toast with the error text.
            new AppMgrModel().getAddAppInfo(input)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<TNPAddInfoByIdOutput>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            ActivityHelper.toast(context,"get add appid info failure!"+e.toString());
                        }

                        @Override
                        public void onNext(TNPAddInfoByIdOutput infoBean) {
                            // The success toast is shown before the callback, which gets the
                            // emitted output object unchanged, once for each item emitted.
                            ActivityHelper.toast(context,"get add appid info success! ");
                            callbackAppinfo.onCallBack(infoBean);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * 确认添加
     *
     * @param context
     * @param openAppInfo
     * @param addInfoByIdOutput
     */
    public void oAuthToadd(final Context context, OpenAppInfo openAppInfo, TNPAddInfoByIdOutput addInfoByIdOutput) {
        // Expects the addInfoByIdOutput that getAddAppIdInfo's callback delivered, since its
        // redirect URI, scope and response type feed the authorize request.
        oAuth(context, openAppInfo, addInfoByIdOutput);
    }

    /**
     * OAuth授权，成功后添加应用
     *
     * @param context
     * @param openAppInfo
     * @param addInfoByIdOutput
     */
    private void oAuth(final Context context, final OpenAppInfo openAppInfo, final TNPAddInfoByIdOutput addInfoByIdOutput) {
        // Registration happens only from onNext after authorization succeeds, so a failed
        // authorize registers nothing and is only logged.
        TNPOauthAuthorizeInput input = getOauthInput(openAppInfo, addInfoByIdOutput);
        new AppMgrModel().OAuthRegisteredApp(input)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.d(TAG, "oauth failure!" + e.toString());
                    }

                    @Override
                    public void onNext(Object statusBean) {
                        LogUtils.d(TAG, "oauth success!");
                        addRegisteredApp(context, openAppInfo, addInfoByIdOutput);
                    }
                });
    }

    /**
     * 组织OAuth授权
     *
     * @param context
     * @param openAppInfo
     * @param manifestMap
     */
    private void orgOAuth(final Context context, final OpenAppInfo openAppInfo, final HashMap<String, Object> manifestMap) {
        // Follows the same subscribe pattern as oAuth, but success only logs and no registration
        // follows.
        TNPOrgOauthAuthorizeInput input = getOrgOauthInput(openAppInfo, manifestMap);
        new AppMgrModel().OrgOAuthRegisteredApp(input)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.d(TAG, "org oauth failure!" + e.toString());
                    }

                    @Override
                    public void onNext(Object statusBean) {
                        LogUtils.d(TAG, "org oauth success!" + statusBean);

                    }
                });
    }

    /**
     * 获取OAuth授权输入参数
     *
     * @param openAppInfo
     * @param addInfoByIdOutput
     * @return
     */
    private TNPOauthAuthorizeInput getOauthInput(OpenAppInfo openAppInfo, TNPAddInfoByIdOutput addInfoByIdOutput) {
        // Builds the authorize request from the stored user token and platform "android" with the
        // SDK level as its version. It adds the server-supplied redirect URI, scope and response
        // type, the caller's feedId, and the appId as client id.
        TNPOauthAuthorizeInput input = new TNPOauthAuthorizeInput();
        input.setUser_token(SharedPreferencesUtil.getInstance().getToken());
        input.setPlatform("android");
        input.setPlatformVersion(String.valueOf(Build.VERSION.SDK_INT));
        input.setRedirectUri(addInfoByIdOutput.getRedirectUri());
        input.setScope(addInfoByIdOutput.getScope());
        input.setFeedId(openAppInfo.feedId);
        input.setResponseType(addInfoByIdOutput.getResponseType());
        input.setClientId(openAppInfo.appId);
        return input;
    }

    /**
     * 获取组织OAuth授权输入参数
     *
     * @param openAppInfo
     * @param manifestMap
     * @return
     */
    private TNPOrgOauthAuthorizeInput getOrgOauthInput(OpenAppInfo openAppInfo, HashMap<String, Object> manifestMap) {
        TNPOrgOauthAuthorizeInput input = new TNPOrgOauthAuthorizeInput();
        input.setAdminToken(SharedPreferencesUtil.getInstance().getToken());
        input.setPlatform("android");
        input.setPlatformVersion(String.valueOf(Build.VERSION.SDK_INT));
        // A missing "redirectUri" or "scope" key becomes an empty string. A key that is present
        // with a null value becomes the text "null" through String.valueOf.
        input.setRedirectUri(manifestMap.containsKey("redirectUri") ? String.valueOf(manifestMap.get("redirectUri")) : "");
        input.setScope(manifestMap.containsKey("scope") ? String.valueOf(manifestMap.get("scope")) : "");
        // feedId is sent as the state value, and the response type is fixed to "code" instead of
        // being read from the manifest.
        input.setState(openAppInfo.feedId);
        input.setResponseType("code");
        input.setClientId(openAppInfo.appId);
        return input;
    }

    /**
     * 添加应用
     *
     * @param context
     * @param openAppInfo
     * @param addInfoByIdOutput
     */
    private void addRegisteredApp(final Context context, OpenAppInfo openAppInfo, TNPAddInfoByIdOutput addInfoByIdOutput) {
        TNPRegisterAppInput input = getTNPRegisterAppInput(openAppInfo, addInfoByIdOutput);
        addRegisteredAppRouter(context, input)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<TNPAddRegisterAppOutput>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The context is cast to Activity for every toast here, so the flow
                        // expects an Activity to be passed in, as ToongineOAuthActivity does.
                        ActivityHelper.toast((Activity) context,"addRegisteredApp failure!");
                    }

                    @Override
                    public void onNext(TNPAddRegisterAppOutput statusBean) {
                        // A null emission counts as failure and gets its own failure toast.
                        if (statusBean != null) {
                            ActivityHelper.toast((Activity) context,"addRegisteredApp success!");
                        } else {
                            ActivityHelper.toast((Activity) context,"addRegisteredApp failure! TNPAddRegisterAppOutput is null");
                        }
                    }
                });
    }

    /**
     * 构建添加注册应用的输入参数
     *
     * @param openAppInfo
     * @param addInfoByIdOutput
     * @return
     */
    private TNPRegisterAppInput getTNPRegisterAppInput(OpenAppInfo openAppInfo, TNPAddInfoByIdOutput addInfoByIdOutput) {
        TNPRegisterAppInput input = new TNPRegisterAppInput();
        // Register type "1" and link type "0" are fixed. The single start URL is reused for the
        // af, ff, sf and console entries, each with its own title and icon, and the scope goes
        // into useScope.
        input.setRegisterType("1");
        input.setAppId(openAppInfo.appId);
        input.setFeedId(openAppInfo.feedId);
        input.setCompanyId(openAppInfo.companyId);
        input.setPubStatus(addInfoByIdOutput.getPubStatus());
        input.setAfTitle(addInfoByIdOutput.getAfTitle());
        input.setAfIcon(addInfoByIdOutput.getAfIcon());
        input.setAfUrl(addInfoByIdOutput.getStartUrl());
        input.setFfTitle(addInfoByIdOutput.getFfTitle());
        input.setFfIcon(addInfoByIdOutput.getFfIcon());
        input.setFfUrl(addInfoByIdOutput.getStartUrl());
        input.setSfTitle(addInfoByIdOutput.getSfTitle());
        input.setSfIcon(addInfoByIdOutput.getSfIcon());
        input.setSfUrl(addInfoByIdOutput.getStartUrl());
        input.setConsoleTitle(addInfoByIdOutput.getConsoleTitle());
        input.setConsoleIcon(addInfoByIdOutput.getConsoleIcon());
        input.setConsoleUrl(addInfoByIdOutput.getStartUrl());
        input.setUpdateUrl(addInfoByIdOutput.getUpdateUrl());
        input.setUseScope(addInfoByIdOutput.getScope());
        input.setDeleteUrl(addInfoByIdOutput.getDeleteUrl());
        input.setLinkType("0");
        return input;
    }

    /**
     * 通过跨模块添加应用
     *
     * @param context
     * @param registerAppInput
     * @return
     */
    private Observable<TNPAddRegisterAppOutput> addRegisteredAppRouter(Context context,
                                                                       TNPRegisterAppInput registerAppInput) {
        // The provider receives the input under "inputForm" and the context under "activity". The
        // router result is cast unchecked to Observable, so the subscription chain relies on the
        // "/addRegisteredApp" provider returning one.
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("inputForm", registerAppInput);
        paramsMap.put("activity", context);
        return (Observable) AndroidRouter.open("toon", "appProvider", "/addRegisteredApp", paramsMap)
                .getValue(new Reject() {
                    @Override
                    public void call(Exception e) {
                        Log.i(TAG, "\u8de8\u6a21\u5757\u8c03\u7528error\uff0c\u8def\u5f84\u4e3a\uff1apath==/addRegisteredApp");
                    }
                });
    }

    /**
     * 获取实例class
     */
    private static class SingletonHolder {
        private static final OAuthInstall INSTANCE = new OAuthInstall();
    }


}
