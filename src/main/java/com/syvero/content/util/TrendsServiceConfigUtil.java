/*
 * Keeps one lazily created, process-wide instance that caches a content configuration object
 * loaded from shared preferences, and derives flags and a wait time from it.
 * getTrendsServiceConfig fetches the configuration on an IO thread and parses the response data
 * with Gson. A non-zero meta code becomes an error. Otherwise the result is saved, the cache is
 * reloaded from storage, the static draft flag is updated and a local broadcast announces the
 * change. Until a save succeeds, the cache holds whatever was stored earlier, or a newly
 * constructed empty object.
 */
package com.syvero.content.util;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.syvero.content.bean.TrendsServiceConfig;
import com.syvero.content.config.TrendsConfig;
import com.syvero.network.common.ToonServiceRxWrapper;
import com.syvero.toon.common.exception.RxError;
import com.syvero.toon.common.toontnp.common.MetaBean;
import com.syvero.toon.common.utils.AppContextUtils;
import com.syvero.toon.common.utils.SharedPreferencesUtil;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class TrendsServiceConfigUtil {

    /**
     * Never null: the constructor fills it from getConfig, which falls back to an empty object,
     * and it is replaced only after a successful save.
     */
    private TrendsServiceConfig mConfig; //动态后台配置信息
    private static TrendsServiceConfigUtil mUtil ;
    /**
     * Action of the local broadcast sent after a fetched configuration has been saved and applied.
     */
    public static String BROADCAST_TRENDS_SERVICE_CONFIG = "broadcast_trends_service_config";
    /**
     * The same preferences key is used for reading in getConfig and writing in saveConfigToFile.
     */
    private static String TRENDS_SERVICE_CONFIG_KEY = "content_trends_configure";
    /**
     * Subscription of the latest fetch; each call overwrites it, and both terminal callbacks
     * release it and set it to null.
     */
    private Subscription sub;
    /**
     * Static so it can be read without an instance; it stays true until a successful save sets it
     * from the fetched value.
     */
    private static boolean mIsDraftSupport = true;

    /**
     * Synchronized so concurrent first calls cannot create two instances.
     */
    public static synchronized TrendsServiceConfigUtil getInstance() {
        if(mUtil == null){
            mUtil = new TrendsServiceConfigUtil();
        }
        return mUtil;
    }

    private TrendsServiceConfigUtil(){
        // Loading from storage here makes the getters usable before any network fetch has
        // finished.
        mConfig = getConfig();
    }

    /**
     * 裁剪员工名片 配置值为"1"时返回true
     */
    public boolean isStaffCardCutDown(){
        // TextUtils.equals is null-safe, so a missing value gives false; "1" gives true, while "0"
        // or "true" give false.
        return TextUtils.equals("1" ,mConfig.getStaffCardCutDown());
    }

    /**
     * 是否员工相关的显示 配置值为"1"时返回true
     */
    public boolean isStaffCssEnable(){
        return TextUtils.equals("1" ,mConfig.getStaffCssEnable());
    }

    /**
     * 获得推送动态等待时间
     */
    public int getPushMsgHaltTime(){
        // Defaults to 0; a negative value such as -5 is clamped to 0, and an exception while
        // reading also leaves 0.
        int waitTime = 0;
        try {
            waitTime = mConfig.getPushMsgHaltTime();
            if(waitTime<0){
                waitTime= 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        log("getPushMsgHaltTime waitTime："+waitTime);
        return waitTime;
    }

    /**
     * 是否存草稿 默认存
     */
    public static boolean isDraftSupport(){
        return mIsDraftSupport;
    }

    private void setDraftSupport(){
        // Starts at 1 so a failed read keeps drafts enabled; afterwards only 1 maps to true, and 0
        // or 2 map to false.
        int draftSupport = 1;
        try {
            draftSupport = mConfig.getDraftSupport();
        } catch (Exception e) {
            e.printStackTrace();
        }
        log("isDraftSupport draftSupport："+draftSupport);
        mIsDraftSupport = 1==draftSupport;
    }

    /**
     * 获得动态配置
     */
    public TrendsServiceConfig getConfig(){
        // Reads from storage on every call rather than returning mConfig; a missing entry yields
        // an empty config, so callers never receive null.
        TrendsServiceConfig config = SharedPreferencesUtil.getInstance().getObject(TRENDS_SERVICE_CONFIG_KEY, TrendsServiceConfig.class);
        if(config ==null){
            config = new TrendsServiceConfig();
        }
        return config;
    }
    /**
     * 保存动态配置
     */
    private boolean saveConfigToFile(TrendsServiceConfig config){
        log("保存配置文信息本地 saveConfigToFile config "+ config);
        // On success the cache is reloaded from storage rather than taken from the argument, so
        // mConfig matches what was persisted.
        boolean result = SharedPreferencesUtil.getInstance().setObject(TRENDS_SERVICE_CONFIG_KEY,config );
        log("saveConfigToFile result = "+ result);
        if(result){
            mConfig = getConfig();
        }
        return result;
    }

    public void getTrendsServiceConfig(){
        log("获得获得动态后台配置 getTrendsServiceConfig  ");
        // Both subscribe and observe on the IO scheduler, so the save, the flag update and the
        // broadcast in onNext all run off the main thread.
        sub = getConfigFromNet()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Subscriber<TrendsServiceConfig>() {
                    @Override
                    public void onCompleted() {
                        log("onCompleted  ");
                        try {
                            // Terminal event: the subscription is released and cleared, and any
                            // exception is only logged.
                            sub.unsubscribe();
                            sub = null;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        log("onError  ");
                        try {
                            // The error is only logged; the cached configuration and the draft
                            // flag keep their previous values.
                            sub.unsubscribe();
                            sub = null;
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }

                    }

                    @Override
                    public void onNext(TrendsServiceConfig bean) {
                        log("onNext  ");
                        // Order matters: setDraftSupport reads mConfig, which saveConfigToFile has
                        // just reloaded, and the broadcast goes out last, so receivers see updated
                        // values.
                        boolean result =  saveConfigToFile(bean);
                        if(result){
                            setDraftSupport();
                            log("保存配置成功---发广播  ");
                            // Without an application context the broadcast is skipped, although
                            // the configuration is still saved.
                            if(AppContextUtils.getAppContext()!=null){
                                LocalBroadcastManager.getInstance(AppContextUtils.getAppContext())
                                        .sendBroadcast(new Intent(BROADCAST_TRENDS_SERVICE_CONFIG));
                            }
                        }
                    }
                });
    }

    /**
     * 调用服务器拉取配置参数
     */
    private Observable<TrendsServiceConfig> getConfigFromNet(){
        log("获得动态服务器中的配置 getConfigFromNet ");
        // GET request to the content-config path with no parameters; map parses the payload and
        // flatMap checks the meta code.
        return ToonServiceRxWrapper.getInstance()
                .addGetStringRequest(TrendsConfig.DOMAIN, "/user/contentConfig", null)
                .map(new Func1<Pair<MetaBean, Object>, Pair<MetaBean, TrendsServiceConfig>>() {
                    @Override
                    public Pair<MetaBean, TrendsServiceConfig> call(Pair<MetaBean, Object> data) {
                        log("返回值，meta="+data.first.toString());
                        log("返回值，data="+data.second.toString());
                        Gson gson = new Gson();
                        // The payload object is converted to a string and parsed as JSON into the
                        // config bean.
                        TrendsServiceConfig result =  gson.fromJson(data.second.toString(), TrendsServiceConfig.class);
                        return new Pair<MetaBean, TrendsServiceConfig>(data.first,result);
                    }
                })
                .flatMap(new Func1<Pair<MetaBean, TrendsServiceConfig>, Observable<TrendsServiceConfig>>() {
                    @Override
                    public Observable<TrendsServiceConfig> call(Pair<MetaBean, TrendsServiceConfig> data) {
                        return toObservable(data);
                    }
                });
    }

    /**
     * 公用的方法，由上一个方法的结果根据错误码判断，返回一个是错误的还是正确的observable
     */
    private  <T> Observable<T> toObservable(Pair<MetaBean, T> pair) {
        // A missing meta gives an error with codes -1 and -1. Code 0 emits the payload, and any
        // other code, such as 5, gives an error carrying that code and the meta message.
        if (pair.first == null) {
            return Observable.error(RxError.create(-1, -1));
        }
        return pair.first.getCode() == 0 ? Observable.just(pair.second)
                : Observable.error(RxError.create(1, pair.first.getCode(), pair.first.getMessage()));
    }

    private void log(String msg){
        // Every message is tagged with the class name, and the empty-string concatenation turns a
        // null message into "null".
        ContentLog.log_d("TrendsServiceConfigUtil",""+msg);
    }
}
