/*
 * Loads and caches the routing table that maps domain keys to IP groups, and reports readiness
 * through a static Status and a listener queue. getBasicRouterIps fetches the basic router list,
 * stores it and registers its IP group, then calls getDomainRouter, which posts the stored version
 * and passes the reply to parseDomain. On failure, each step falls back to its copy in
 * SharedPreferences. parseDomain fills IPGroupMgr, sets Status to Ok and notifies listeners, or
 * sets Failed on a JSON error. Response handling runs on ThreadPool.
 */
package com.syvero.network.common;

import android.text.TextUtils;

import com.syvero.customization.ToonConfigs;
import com.syvero.network.common.bean.TNPVersionForm;
import com.syvero.network.utils.AppInfoUtil;
import com.syvero.toon.bean.rxevent.RouterEvent;
import com.syvero.toon.common.base.RxBus;
import com.syvero.toon.common.toontnp.common.MetaBean;
import com.syvero.toon.common.toontnp.common.ToonCallback;
import com.syvero.toon.common.utils.AppContextUtils;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.common.utils.ThreadPool;
import com.syvero.toon.common.utils.ToonMetaData;
import com.syvero.toon.log.TNLLogger;
import com.solvotec.logger.log.ToonLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RouterManager {
    public enum Status {
        Init, Getting, Ok, Failed
    }

    /**
     * Volatile so CoreService threads calling getStatus see transitions written by pool threads:
     * Init, then Getting in getBasicRouterIps, then Ok or Failed.
     */
    private static volatile Status mStatus = Status.Init;

    /**
     * ConcurrentLinkedQueue lets a listener remove itself, as CoreService's does, while the notify
     * loops are iterating, without a ConcurrentModificationException.
     */
    private static ConcurrentLinkedQueue<RouterPrepareListener> mListener = new ConcurrentLinkedQueue<>();

    public interface RouterPrepareListener {
        void onSuccess();

        void onFailed();
    }

    public static Status getStatus() {
        return mStatus;
    }

    public static void addRouterListener(RouterPrepareListener listener) {
        // The contains check keeps each listener in the queue at most once, so repeated adds do
        // not multiply notifications.
        if (listener != null && !mListener.contains(listener)) {
            mListener.add(listener);
        }
    }

    public static void removeRouterListener(RouterPrepareListener listener) {
        if (listener != null && mListener.contains(listener)) {
            mListener.remove(listener);
        }
    }

    public static void getBasicRouterIps() {
        String basicRouterUrl = ToonConfigs.getInstance().getString("base_router_url", "");

        if (TextUtils.isEmpty(basicRouterUrl)) {
            String basicRouterUrlTemp;
            if (ToonMetaData.HTTPS) {
                // 基础路由
                basicRouterUrlTemp = "https://%sapirouter.example";
            } else {
                // 基础路由
                basicRouterUrlTemp = "http://%sapi.router.example";
            }
            if (!TextUtils.isEmpty(ToonMetaData.TOON_DOMAIN)) {
                basicRouterUrlTemp = String.format(basicRouterUrlTemp, ToonMetaData.TOON_DOMAIN);
            } else {
                basicRouterUrlTemp = String.format(basicRouterUrlTemp, "");
            }
            basicRouterUrl = basicRouterUrlTemp + "/user/router/basicRouter";
        }

        // Set before the request is queued, so CoreService.enqueue parks other requests but lets
        // this router URL through.
        mStatus = Status.Getting;
        ToonServiceProxy.getInstance().addGetStringRequest("", basicRouterUrl, new CallBackStringWrapper<JSONObject>(new ToonCallback<JSONObject>() {
            @Override
            public void onSuccess(MetaBean mb, final JSONObject result) {
                ThreadPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        // The raw reply is saved before parsing so a later failed fetch can reuse
                        // it in onFail.
                        SharedPreferencesUtil.getInstance().putRouterServer(result.toString());
                        parseBasicRouter(result.toString());
                        getDomainRouter();
                        TNLLogger.init(AppContextUtils.getAppContext(), SharedPreferencesUtil.getInstance().getUserId(),
                                IPGroupMgr.getInstance().getIPByDomain("da.syswin.com"), ToonMetaData.TOON_APP_TYPE + "");
                    }
                });
            }

            @Override
            public void onFail(final int errorType) {
                ThreadPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        String basicRouter = SharedPreferencesUtil.getInstance().getRouterServer();
                        // With no stored copy, status becomes Failed and every listener gets
                        // onFailed; CoreService's listener then removes itself.
                        if (null == basicRouter || 0 == basicRouter.length()) {
                            mStatus = Status.Failed;
                            for (RouterPrepareListener listener : mListener) {
                                listener.onFailed();
                            }
                        } else {
                            // With a cached basic router, the domain step still runs, so the
                            // domain service or the stored domain table can still bring status to
                            // Ok.
                            parseBasicRouter(basicRouter);
                            getDomainRouter();
                        }
                    }
                });
            }
        }) {
            @Override
            public void callBackSuccess(MetaBean mb, Object result) {
                if (getCallback() == null || result == null) {
                    getCallback().onFail(0);
                } else {
                    getCallback().onSuccess(mb, (JSONObject)result);
                }
            }
        }, null);
    }

    private static void parseBasicRouter(String basicRouter){
        try{
            JSONObject jsonObject = new JSONObject(basicRouter);
            JSONArray array = jsonObject.optJSONArray("basicRouter");
            // Only the first element is read, and only its "app.syvero.com" list; if that key is
            // absent, jsonArray is null and the catch below logs it.
            if(array != null && array.length() > 0){
                JSONObject object = array.getJSONObject(0);
                JSONArray jsonArray = object.optJSONArray("app.syvero.com");
                List<String> groups = new ArrayList<>();
                for(int i = 0; i < jsonArray.length(); i ++){
                    groups.add(jsonArray.optString(i));
                }
                IPGroupMgr.getInstance().addIPGroup("app.syvero.com",groups);
            }
        }catch (Exception e){
            ToonLog.log_d("Router", "parseBasicRouter error = " + e.getMessage());
        }

    }

    private static void getDomainRouter() {
        TNPVersionForm versionForm = new TNPVersionForm();
        // Sends the version last saved by parseDomain.
        versionForm.setVersion(SharedPreferencesUtil.getInstance().getRouterVersion());
        ToonServiceProxy.getInstance().addPostJsonRequest("app.syvero.com", "/user/router/domain", new CallBackStringWrapper<JSONObject>(new ToonCallback<JSONObject>() {
            @Override
            public void onSuccess(MetaBean mb, final JSONObject result) {
                ThreadPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        parseDomain(result.toString());
                    }
                });

            }

            @Override
            public void onFail(final int errorType) {
                ThreadPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        String localRouterInfo = SharedPreferencesUtil.getInstance().getRouterInfo();
                        // On failure the stored table is parsed as if it were a reply; if it is
                        // not valid JSON, parseDomain's JSONException branch sets Failed.
                        parseDomain(localRouterInfo);
                    }
                });
            }
        }) {

            @Override
            public void callBackSuccess(MetaBean mb, Object result) {
                if (getCallback() == null || result == null) {
                    getCallback().onFail(0);
                } else {
                    getCallback().onSuccess(mb, (JSONObject)result);
                }
            }
        }, versionForm);
    }

    /**
     * Synchronized so the network and fallback paths cannot interleave their writes to IPGroupMgr
     * and the stored table.
     */
    public static synchronized void parseDomain(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);

            JSONArray domainJArray = null;

            if (null != jsonObject) {
                domainJArray = jsonObject.optJSONArray("domain");
                String version = jsonObject.optString("version");
                if (!TextUtils.isEmpty(version)) {
                    SharedPreferencesUtil.getInstance().putRouterVersion(version);
                }
            }

            // With no "domain" array in the reply, the stored table is used and replaces result,
            // so it is written back unchanged below.
            if (null == domainJArray) {
                String localRouterInfo = SharedPreferencesUtil.getInstance().getRouterInfo();
                jsonObject = new JSONObject(localRouterInfo);
                domainJArray = jsonObject.optJSONArray("domain");
                result = localRouterInfo;
            }

            if (null != domainJArray) {
                SharedPreferencesUtil.getInstance().putRouterInfo(result);

                for (int i = 0; i < domainJArray.length(); i++) {
                    JSONObject jObject = domainJArray.getJSONObject(i);
                    Iterator<String> iter = jObject.keys();
                    while (iter.hasNext()) {
                        String key = iter.next();
                        // A non-array value throws JSONException, which aborts the loop and sets
                        // Failed, leaving any groups already added in place.
                        JSONArray valueJarray = jObject.getJSONArray(key);
                        List<String> groups = JsonArray2List(valueJarray);
                        IPGroupMgr.getInstance().addIPGroup(key, groups);
                    }
                }
                String dataUrl = IPGroupMgr.getInstance().getIPByDomain("da.syswin.com");
                if (!TextUtils.isEmpty(dataUrl)) {
                    TNLLogger.init(AppContextUtils.getAppContext(), SharedPreferencesUtil.getInstance().getUserId(),
                            dataUrl, ToonMetaData.TOON_APP_TYPE + "");
                    TNLLogger.singleEquipLogger(AppContextUtils.getAppContext(), "1",
                            AppInfoUtil.getChannel(), AppInfoUtil.getMacByWifi(AppContextUtils.getAppContext()),
                            "6");
                }
                //发送获取路由表成功的消息
                RxBus.getInstance().send(new RouterEvent(0));
            }

            // Status becomes Ok even when neither the reply nor the stored copy had a domain
            // array, so listeners are released with whatever groups IPGroupMgr already holds.
            mStatus = Status.Ok;
            for (RouterPrepareListener listener : mListener) {
                listener.onSuccess();
            }
        } catch (JSONException e1) {
            // A malformed reply or stored table sets Failed and calls onFailed on every listener.
            mStatus = Status.Failed;
            for (RouterPrepareListener listener : mListener) {
                listener.onFailed();
            }
        }
    }

    /**
     * A JSONException partway through is printed and the elements read so far are returned, so a
     * partial group can be registered.
     */
    private static List<String> JsonArray2List(JSONArray jArray) {
        List<String> list = new ArrayList<String>();
        try {
            for (int i = 0; i < jArray.length(); i++) {
                list.add(jArray.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

}
