/*
 * Exposes a shutdown call in the app module that finishes the hosting activity, either after a
 * confirm dialog or right away.
 */
package com.syvero.toongine.nativeapi.modle;

import android.app.AlertDialog;

import com.syvero.adapter.R;
import com.syvero.toongine.adapter.ToongineActivity;
import com.syvero.toongine.aewebview.bean.CallbackObj;
import com.syvero.toongine.aewebview.jsbridge.ICallBackFunction;
import com.syvero.toongine.nativeapi.factory.JSMethod;
import com.syvero.toongine.nativeapi.factory.JSMoudle;
import com.syvero.toongine.nativeapi.factory.TNModule;
import syvero.com.app.appManager.utils.ApiUtils;

import java.util.HashMap;

@JSMoudle(name = "app")
public class AppModule extends TNModule {

    @JSMethod(alias = "shutdown")
    public void shutdown(ToongineActivity activity, String params, ICallBackFunction function) {
        // Returns without replying when prepareCheck returns true or no reply function was given.
        if (prepareCheck(activity) || function == null) {
            return;
        }
        HashMap<String, Object> enterParams = ApiUtils.genParamsMap(activity, params);
        //0、说明此时是弹框的shutdown  其他、说明此时直接shutdown
        int functionType = 0;
        if (enterParams.containsKey("functionType") ) {
            // The cast expects an Integer value: functionType 1 skips the dialog, while a missing
            // key keeps 0 and shows it.
            functionType = (Integer) enterParams.get("functionType");
        }

        if (functionType == 0) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            // Both buttons reply with the same success code; only the positive button finishes the
            // activity.
            builder.setPositiveButton(activity.getString(R.string.app_shutdown_determine), (dialog, which) -> {
                function.onCallBack(new CallbackObj(0, "msg-default-success", "data-default-success"));
                activity.finish();
            });
            builder.setNegativeButton(activity.getString(R.string.app_shutdown_cancel), (dialog, which) -> {
                function.onCallBack(new CallbackObj(0, "msg-default-success", "data-default-success"));
            });

            builder.setTitle(activity.getString(R.string.app_shutdown_title));
            // With cancelable off, the back key cannot dismiss the dialog, so the user must pick a
            // button and a reply is always sent.
            builder.setCancelable(false);
            AlertDialog mMessageAlog = builder.create();
            mMessageAlog.show();
        } else {
            function.onCallBack(new CallbackObj(0, "msg-default-success", "data-default-success"));
            activity.finish();
        }
    }
}
