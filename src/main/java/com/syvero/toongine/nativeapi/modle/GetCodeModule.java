/*
 * Exposes two calls to the web bridge under the "open" module. getCode asks CodeKey for a code for
 * the activity's app. It replies only later, when a GET_CODE event arrives on GlobalEventBus, by
 * reading the shared static CodeKey.CODEKEY. getEnv answers at once with an environment name taken
 * from the prefix of the toon domain.
 */
package com.syvero.toongine.nativeapi.modle;

import android.text.TextUtils;

import com.syvero.toon.router.provider.app.OpenAppInfo;
import com.syvero.toongine.adapter.ToongineActivity;
import com.syvero.toongine.aewebview.bean.CallbackObj;
import com.syvero.toongine.aewebview.jsbridge.ICallBackFunction;
import com.syvero.toongine.nativeapi.common.code.CodeKey;
import com.syvero.toongine.nativeapi.factory.JSMethod;
import com.syvero.toongine.nativeapi.factory.JSMoudle;
import com.syvero.toongine.nativeapi.factory.TNModule;
import com.syvero.toongine.utils.event.bean.Key;
import syvero.com.app.appManager.utils.SystemUtils;
import syvero.com.app.appManager.utils.event.GlobalEventBus;
import syvero.com.app.appManager.utils.event.ICallback;
import syvero.com.app.appManager.utils.event.bean.GlobalBean;
import syvero.com.app.appManager.utils.LogUtils;

@JSMoudle(name = "open")
public class GetCodeModule extends TNModule {

    private static final String TAG = GetCodeModule.class.getSimpleName();


    @JSMethod(alias = "getCode")
    public void getCode(ToongineActivity activity, String parms, final ICallBackFunction function) {
        // Returns without replying when prepareCheck reports true for the activity.
        if (prepareCheck(activity)) {
            return;
        }
        if (function != null) {
            OpenAppInfo mOpenAppInfo = activity.getOpenAppInfo();
            if (mOpenAppInfo != null) {
                CodeKey.getCodeKey(activity, mOpenAppInfo);
                // Clearing the shared key right after the request means the GET_CODE handler
                // reports success only if CODEKEY is set again afterwards. When there is no
                // OpenAppInfo, the request is skipped and the key keeps whatever value it had.
                CodeKey.CODEKEY = "";
            }
            // Nothing is sent back until something posts Key.GET_CODE, so the caller waits on that
            // event rather than on getCodeKey.
            GlobalEventBus.register(this, Key.GET_CODE, new ICallback<GlobalBean>() {
                @Override
                public void call(GlobalBean globalBean) {
                    // A null or empty key yields code -1 with the default failure strings.
                    if (!TextUtils.isEmpty(CodeKey.CODEKEY)) {
                        function.onCallBack(new CallbackObj(0, "msg-default-success", CodeKey.CODEKEY));
                    } else {
                        function.onCallBack(new CallbackObj(-1, "msg-default-failure", "data-default-failure"));
                    }
                }
            });
        }
    }

    @JSMethod(alias = "getEnv")
    public void getEnv(ToongineActivity activity, String parms, final ICallBackFunction function) {
        if (function == null) {
            return;
        }
        LogUtils.d(TAG, "action_open_getEnv : " + parms);
        String domain = SystemUtils.getToonDomain();
        // Any domain not starting with one of the two prefixes counts as prod. For example, a
        // domain starting "t100." yields "dev".
        String rst = "prod";
        if(domain.startsWith("p100.")){
            rst = "test";
        }else if(domain.startsWith("t100.")){
            rst = "dev";
        }
        function.onCallBack(new CallbackObj(0, "msg-default-success", rst));
    }
}
