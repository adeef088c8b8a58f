/*
 * Keeps two static tables that every instance shares. One holds callbacks waiting for a reply,
 * keyed by response id. The other holds named handlers for incoming calls. deserializeMessage
 * answers a waiting callback with the message's code, msg and data, then removes it, so each
 * callback fires once. handler routes a call to the handler registered under its name and passes
 * the reply function along; an unknown or empty name is only logged.
 */
package com.syvero.toongine.nativeapi.factory;

import android.text.TextUtils;

import com.syvero.toongine.aewebview.bean.CallbackObj;
import com.syvero.toongine.aewebview.jsbridge.IBridgeHandler;
import com.syvero.toongine.aewebview.jsbridge.ICallBackFunction;
import com.syvero.toongine.aewebview.jsbridge.Message;
import com.solvotec.logger.log.ToonLog;

import java.util.HashMap;
import java.util.Map;

/**
 * 消息管理者
 */
public class ManageMessage {
    public final static String TAG = ManageMessage.class.getSimpleName();

    private static Map<String, ICallBackFunction> dispatchCallbacks = new HashMap<String, ICallBackFunction>();

    private static Map<String, IBridgeHandler> registerHandlers = new HashMap<String, IBridgeHandler>();


    /**
     * 处理返回的信息
     */
    public void deserializeMessage(Message m) {
        String responseId = m.getResponseId();
        ICallBackFunction function = dispatchCallbacks.get(responseId);
        function.onCallBack(new CallbackObj(m.getCode(), m.getMsg(), m.getData()));
        dispatchCallbacks.remove(responseId);
    }

    public void handler(Message m, ICallBackFunction responseFunc) {
        if (!TextUtils.isEmpty(m.getHandlerName()) && registerHandlers.containsKey(m.getHandlerName())) {
            IBridgeHandler handler = registerHandlers.get(m.getHandlerName());
            if (handler != null) {
                handler.handler(m.getParams(), responseFunc);
            } else {
                ToonLog.log_e(TAG, "handler is null");
            }
        } else {
            ToonLog.log_e(TAG, "HandlerName is null");
        }
    }

    /**
     * @param handler 注册的事件处理者
     * @param eventName 事件名称
     */
    public void register(String eventName, IBridgeHandler handler) {
        if (handler != null) {
            // Registering the same name again replaces the earlier handler, and a null handler is
            // ignored.
            registerHandlers.put(eventName, handler);
            ToonLog.log_d("BridgeWebView", "register handler != null");
        }
    }

    /**
     * Returns the live map, so callers add pending callbacks directly into it.
     */
    public Map<String, ICallBackFunction> getDispatchCallbacks() {
        return dispatchCallbacks;
    }

    public Map<String, IBridgeHandler> getRegisterHandlers() {
        return registerHandlers;
    }
}
