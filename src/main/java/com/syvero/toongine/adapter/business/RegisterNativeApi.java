/*
 * Bridges a JavaScript request named "action_request" to the native network provider created
 * alongside it. The constructor builds the provider and registers the handler at once, so the
 * object is usable right after construction. destroy releases the event-bus registration and the
 * provider together.
 */
package com.syvero.toongine.adapter.business;

import android.app.Activity;
import android.content.Context;

import com.syvero.toongine.aewebview.jsbridge.IBridgeHandler;
import com.syvero.toongine.aewebview.jsbridge.ICallBackFunction;
import com.syvero.toongine.nativeapi.factory.ManageMessage;
import com.syvero.toongine.nativeapi.provider.AENativeAPI;
import com.syvero.toongine.nativeapi.provider.IAENativeAPI;
import syvero.com.app.appManager.utils.event.GlobalEventBus;
import syvero.com.app.appManager.utils.LogUtils;

public class RegisterNativeApi{
    Context mContext;
    IAENativeAPI provider;
    static final String TAG = RegisterNativeApi.class.getSimpleName();

    /**
     * The context is cast to Activity each time a request arrives, so it must be an Activity.
     */
    public RegisterNativeApi(Context context){
        this.mContext = context;
        provider = new AENativeAPI();
        addNativeApi();
    }

    public void addNativeApi(){
        registerGetNetResponse();
    }

    public void destroy(){
        GlobalEventBus.unRegister(this);
        provider.destroy();
    }


    // Forwards "action_request" calls from JS to the native network provider
    private void registerGetNetResponse(){
        ManageMessage manageMessage = new ManageMessage();
        manageMessage.register("action_request", new IBridgeHandler() {
            @Override
            public void handler(String data, ICallBackFunction function) {
                LogUtils.d(TAG, "action_request : " + data);
                // The provider's reply object goes unchanged to the JS callback, so the page
                // receives whatever getNetResponse produces.
                provider.getNetResponse((Activity)mContext, data, data1 -> {
                    LogUtils.d(TAG, "return : " + data1.getData());
                    function.onCallBack(data1);
                });
            }
        });
    }
}
