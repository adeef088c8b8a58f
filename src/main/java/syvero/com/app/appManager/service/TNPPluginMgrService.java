/*
 * Builds the network requests for user and organisation OAuth authorisation and for two app-detail
 * lookups, each through the shared ToonServiceRxWrapper instance. The OAuth calls are POSTs and
 * the app lookups are GETs. Every method maps the wrapper's (meta, payload) pair by turning the
 * payload into a string and parsing it with a new Gson. The meta part is passed through unchanged,
 * so AppMgrModel can check its code afterwards.
 */
package syvero.com.app.appManager.service;

import android.support.v4.util.Pair;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.syvero.network.common.ToonServiceRxWrapper;
import com.syvero.toon.common.toontnp.common.MetaBean;

import java.lang.reflect.Type;

import rx.Observable;
import rx.functions.Func1;

import syvero.com.app.appManager.bean.TNPAddInfoByIdOutput;
import syvero.com.app.appManager.bean.TNPInfoByAppIdInput;
import syvero.com.app.appManager.bean.TNPOauthAuthorizeInput;
import syvero.com.app.appManager.bean.TNPOpenAppInfoByIdOutput;
import syvero.com.app.appManager.bean.TNPOrgOauthAuthorizeInput;

public class TNPPluginMgrService {
    /**
     * oauth接口
     */
    private static final String oauth_domain = "api.oauth.example";
    private static final String url_OAuthRegisteredApp = "/user/oauth/authorize";

    /**
     * 组织账号oauth接口
     */
    private static final String org_oauth_domain = "orgoauth.example";
    private static final String url_orgOAuthRegisteredApp = "/org/oauth/authorize";

    /**
     * 公共应用接口
     */
    private static final String domain = "api.app.example";
    /**
     * getAddAppInfo reads the detail endpoint into TNPAddInfoByIdOutput, and getOpenAppInfo reads
     * the visit-detail endpoint into TNPOpenAppInfoByIdOutput, both on the shared app domain.
     */
    private static final String url_getAppDetailByAppId = "/user/getAppDetailByAppId";
    private static final String url_getVisitDetailByAppId = "/user/getVisitDetailByAppId";

    /**
     * Parses into the type Object, so Gson returns generic structures: a JSON object becomes a
     * map, an array becomes a list, and numbers become Double.
     */
    public static Observable<Pair<MetaBean, Object>> oauthAuthorize(TNPOauthAuthorizeInput inputForm) {
        return ToonServiceRxWrapper.getInstance().addPostStringRequest(oauth_domain, url_OAuthRegisteredApp, inputForm)
                .map(new Func1<Pair<MetaBean, Object>, Pair<MetaBean, Object>>() {
                    @Override
                    public Pair<MetaBean, Object> call(Pair<MetaBean, Object> metaBeanObjectPair) {
                        Gson gson = new Gson();
                        // The payload is turned back into text with toString before parsing, so it
                        // must render as JSON. A null payload throws inside map, and RxJava
                        // delivers that as onError.
                        String val = metaBeanObjectPair.second.toString();
                        Type dataType = new TypeToken<Object>() {
                        }.getType();
                        // A freshly built Gson always passes the instanceof test, so the
                        // instrumentation's fromJson does the parse.
                        Object data = !(gson instanceof Gson) ? gson.fromJson(val, dataType)
                                : NBSGsonInstrumentation.fromJson(gson, val, dataType);
                        return new Pair<>(metaBeanObjectPair.first, data);
                    }
                });
    }

    /**
     * Same parsing as oauthAuthorize, posted to the organisation OAuth domain and path.
     */
    public static Observable<Pair<MetaBean, Object>> orgOauthAuthorize(TNPOrgOauthAuthorizeInput inputForm) {
        return ToonServiceRxWrapper.getInstance().addPostStringRequest(org_oauth_domain, url_orgOAuthRegisteredApp, inputForm)
                .map(new Func1<Pair<MetaBean, Object>, Pair<MetaBean, Object>>() {
                    @Override
                    public Pair<MetaBean, Object> call(Pair<MetaBean, Object> metaBeanObjectPair) {
                        Gson gson = new Gson();
                        String val = metaBeanObjectPair.second.toString();
                        Type dataType = new TypeToken<Object>() {
                        }.getType();
                        Object data = !(gson instanceof Gson) ? gson.fromJson(val, dataType)
                                : NBSGsonInstrumentation.fromJson(gson, val, dataType);
                        return new Pair<>(metaBeanObjectPair.first, data);
                    }
                });
    }

    public static Observable<Pair<MetaBean, TNPAddInfoByIdOutput>> getAddAppInfo(TNPInfoByAppIdInput inputForm) {
        return ToonServiceRxWrapper.getInstance().addGetStringRequest(domain, url_getAppDetailByAppId, inputForm)
                .map(new Func1<Pair<MetaBean, Object>, Pair<MetaBean, TNPAddInfoByIdOutput>>() {
                    @Override
                    public Pair<MetaBean, TNPAddInfoByIdOutput> call(Pair<MetaBean, Object> metaBeanObjectPair) {
                        Gson gson = new Gson();
                        String val = metaBeanObjectPair.second.toString();
                        Type dataType = new TypeToken<TNPAddInfoByIdOutput>() {
                        }.getType();
                        // The parse result is cast to TNPAddInfoByIdOutput. A payload of JSON null
                        // yields a null second element, which AppMgrModel emits as-is when the
                        // meta code is 0.
                        TNPAddInfoByIdOutput data = (TNPAddInfoByIdOutput) (!(gson instanceof Gson) ? gson.fromJson(val, dataType)
                                : NBSGsonInstrumentation.fromJson(gson, val, dataType));
                        return new Pair<>(metaBeanObjectPair.first, data);
                    }
                });
    }

    public static Observable<Pair<MetaBean, TNPOpenAppInfoByIdOutput>> getOpenAppInfo(TNPInfoByAppIdInput inputForm) {
        return ToonServiceRxWrapper.getInstance().addGetStringRequest(domain, url_getVisitDetailByAppId, inputForm)
                .map(new Func1<Pair<MetaBean, Object>, Pair<MetaBean, TNPOpenAppInfoByIdOutput>>() {
                    @Override
                    public Pair<MetaBean, TNPOpenAppInfoByIdOutput> call(Pair<MetaBean, Object> metaBeanObjectPair) {
                        Gson gson = new Gson();
                        String val = metaBeanObjectPair.second.toString();
                        Type dataType = new TypeToken<TNPOpenAppInfoByIdOutput>() {
                        }.getType();
                        // Same cast-and-pair step as getAddAppInfo, for the visit-detail output
                        // type.
                        TNPOpenAppInfoByIdOutput data = (TNPOpenAppInfoByIdOutput) (!(gson instanceof Gson) ? gson.fromJson(val, dataType)
                                : NBSGsonInstrumentation.fromJson(gson, val, dataType));
                        return new Pair<>(metaBeanObjectPair.first, data);
                    }
                });
    }

}
