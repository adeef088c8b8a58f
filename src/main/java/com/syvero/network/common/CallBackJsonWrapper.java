/*
 * Adapts a JSON HTTP response to a ToonCallback. onSuccess reads the "meta" object into a
 * MetaBean. When its code is 0, it passes the "data" value, or an empty JSONObject if that key is
 * absent, to the subclass's callBackSuccess. A non-zero code goes to onDataFailed. Codes listed in
 * CODE_EXIT log the user out and open the login screen when a current Activity exists. Other
 * codes, parse exceptions and transport failures reach the callback's onFail.
 */
package com.syvero.network.common;

import android.app.Activity;

import com.google.gson.Gson;
import com.syvero.network.router.UserModuleRouterNetwork;
import com.syvero.network.utils.errorcode.ErrorCodeUtil;
import com.syvero.toon.common.toontnp.common.MetaBean;
import com.syvero.toon.common.toontnp.common.ToonCallback;
import com.syvero.toon.common.utils.AppContextUtils;

import java.util.Arrays;

import org.json.JSONObject;

public abstract class CallBackJsonWrapper<T> implements HttpResponseListener<JSONObject> {
    /**
     * Must stay sorted ascending because onDataFailed looks codes up with Arrays.binarySearch; an
     * out-of-order entry could be missed and reported through onFail instead of forcing a
     * re-login.
     */
    private static final int[] CODE_EXIT = { 800, 801, 802, 803, 804, 805, 806, 807, 808, 809, 820, 821, 100001,
            100002, 100003, 100004, 100005, 100006, 100007, 100008, 100009, 100010, 100011, 100012 };

    protected ToonCallback<T> mCallback;

    public CallBackJsonWrapper(ToonCallback<T> callback) {
        mCallback = callback;
    }

    public abstract void callBackSuccess(MetaBean mb, Object result);

    @Override
    public boolean onFail(int errorType) {
        if (mCallback != null) {
            mCallback.onFail(errorType);
            return true;
        }

        return false;
    }

    public boolean onDetailFail(int code, String msg) {
        if (mCallback != null) {
            mCallback.onFail(code, msg);
            return true;
        }

        return false;
    }

    @Override
    public final void onSuccess(JSONObject data) {
        try {
            // getString throws when "meta" is missing, which lands in the catch below and reports
            // code -1 with the exception message.
            MetaBean mb = new Gson().fromJson(data.getString("meta"), MetaBean.class);
            if (mb.getCode() == 0) {
                if (data.has("data")) {
                    Object result = data.opt("data");
                    callBackSuccess(mb, result);
                } else {
                    callBackSuccess(mb, new JSONObject());
                }
            } else {
                onDataFailed(mb);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (mCallback != null) {
                mCallback.onFail(-1, e.getMessage());
            }
        }
    }

    private void onDataFailed(MetaBean mb) {
        if (mCallback != null) {
            try {
                // For example, code 801 is found at index 1 and triggers the logout path, while
                // 810 is not listed and falls through to onFail(810, message).
                if (Arrays.binarySearch(CODE_EXIT, mb.getCode()) >= 0) {
                    Activity act = AppContextUtils.getCurrentActivity();
                    if (act != null) {
                        UserModuleRouterNetwork userModuleRouter = new UserModuleRouterNetwork();
                        userModuleRouter.userQuit();
                        userModuleRouter.openLoginActivity(act,
                                ErrorCodeUtil.getMessage(mb.getCode()).userMessage, "");
                        // Once the login screen opens, the callback gets no onFail for this code;
                        // with no current Activity the code is reported like any other.
                        return;
                    }
                }

                mCallback.onFail(mb.getCode(), mb.getMessage());
            } catch (Exception e) {
                mCallback.onFail(-1, e.getMessage());
            }
        }
    }

    public ToonCallback<T> getCallback() {
        return mCallback;
    }

}
