/*
 * Handles the JS "page" calls: storing and opening share info, setting the navigation title, and
 * toggling pull-to-refresh and load-more on the activity's swipe layout. Each call ends early when
 * prepareCheck reports true. Otherwise it replies with a CallbackObj, code 0 for success and -1
 * for failure. openShare waits for a share event on GlobalEventBus before replying, while the
 * other calls reply within the same call.
 */
package com.syvero.toongine.nativeapi.modle;

import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.syvero.toongine.adapter.ToongineActivity;
import com.syvero.toongine.aewebview.bean.CallbackObj;
import com.syvero.toongine.aewebview.jsbridge.ICallBackFunction;
import com.syvero.toongine.nativeapi.factory.JSMethod;
import com.syvero.toongine.nativeapi.factory.JSMoudle;
import com.syvero.toongine.nativeapi.factory.TNModule;
import com.syvero.toongine.nativeapi.share.ShareUtil;
import com.syvero.toongine.utils.event.bean.Key;
import syvero.com.app.appManager.utils.event.GlobalEventBus;
import syvero.com.app.appManager.utils.event.bean.GlobalBean;

import org.json.JSONObject;

/**
 * 页面设置模块，包括刷新加载等
 */
@JSMoudle(name = "page")
@NBSInstrumented
public class PageModule extends TNModule {
    private final static String TAG = PageModule.class.getSimpleName();

    /**
     * Needs non-empty data and a callback, otherwise no reply is sent; the boolean from
     * ShareUtil.saveShareInfo decides between success and failure.
     */
    @JSMethod(alias = "setShareInfo")
    public void setShareInfo(ToongineActivity activity, String dataFromJS, ICallBackFunction callBackFunction) {
        if (prepareCheck(activity)) {
            return;
        }
        if (!TextUtils.isEmpty(dataFromJS) && callBackFunction != null) {
            //是否设置成功
            boolean isSuccess = ShareUtil.getInstance().saveShareInfo(activity, dataFromJS);
            if (isSuccess) {
                callBackFunction.onCallBack(new CallbackObj(0, "msg-default-success", "data-default-success"));
            } else {
                callBackFunction.onCallBack(new CallbackObj(-1, "msg-default-failure", "data-default-failure"));
            }
        }
    }


    @JSMethod(alias = "openShare")
    public void openShare(ToongineActivity activity, String dataFromJS, ICallBackFunction callBackFunction) {
        if (prepareCheck(activity)) {
            return;
        }
        if (!TextUtils.isEmpty(dataFromJS) && callBackFunction != null) {
            // The listener is registered before doShare so that an event raised during sharing is
            // still caught. A new registration is made on every call, and it replies success
            // whatever data the event carries.
            GlobalEventBus.register(this, Key.SHARE_OPEN, (GlobalBean globalBean) -> {
                globalBean.getValue().getData();
                callBackFunction.onCallBack(new CallbackObj(0, "msg-default-success", "data-default-success"));
            });
            ShareUtil share = ShareUtil.getInstance();
            // The save result is ignored here, unlike in setShareInfo.
            share.saveShareInfo(activity, dataFromJS);
            share.doShare(activity);
        }
    }


    /**
     * The data must be a JSON object with a string title. Bad JSON or a missing title makes the
     * constructor or getString throw, and that exception becomes the failure reply.
     */
    @JSMethod(alias = "setNavigationBarTitle")
    public void setNavigationBarTitle(ToongineActivity activity,
                                      String dataFromJS,
                                      ICallBackFunction function) {
        if (prepareCheck(activity)) {
            return;
        }
        if (function != null && !TextUtils.isEmpty(dataFromJS)) {
            JSONObject object;
            try {
                object = new JSONObject(dataFromJS);
                String title = object.getString("title");
                activity.getToongineView().getAeWebView().setOnTitleChange(title);
                function.onCallBack(new CallbackObj(0, "msg-default-success", "data-default-success"));
            } catch (Exception e) {
                e.printStackTrace();
                function.onCallBack(new CallbackObj(-1, "msg-default-failure", "data-default-failure"));
            }
        }
    }


    /**
     * Any exception from the swipe layout is caught and turned into the failure reply;
     * disableRefresh follows the same pattern.
     */
    @JSMethod(alias = "enableRefresh")
    public void enableRefresh(ToongineActivity activity, String dataFromJS, ICallBackFunction callBackFunction) {
        if (prepareCheck(activity)) {
            return;
        }
        if (callBackFunction != null) {
            try {
                activity.getSwipeRefreshLayout().setEnableRefresh(true);
                callBackFunction.onCallBack(new CallbackObj(0, "msg-default-success", "data-default-success"));
            } catch (Exception e) {
                e.printStackTrace();
                callBackFunction.onCallBack(new CallbackObj(-1, "msg-default-failure", "data-default-failure"));
            }
        }
    }

    @JSMethod(alias = "disableRefresh")
    public void disableRefresh(ToongineActivity activity, String dataFromJS, ICallBackFunction callBackFunction) {
        if (prepareCheck(activity)) {
            return;
        }
        if (callBackFunction != null) {
            try {
                activity.getSwipeRefreshLayout().setEnableRefresh(false);
                callBackFunction.onCallBack(new CallbackObj(0, "msg-default-success", "data-default-success"));
            } catch (Exception e) {
                e.printStackTrace();
                callBackFunction.onCallBack(new CallbackObj(-1, "msg-default-failure", "data-default-failure"));
            }
        }
    }

    /**
     * setRefreshing runs later on the UI thread, so the success reply can come before it, and an
     * exception inside the posted block falls outside this try.
     */
    @JSMethod(alias = "dismissRefresh")
    public void dismissRefresh(ToongineActivity activity, String dataFromJS, ICallBackFunction callBackFunction) {
        if (prepareCheck(activity)) {
            return;
        }
        if (callBackFunction != null) {
            try {
                activity.runOnUiThread(() -> {
                    activity.getSwipeRefreshLayout().setRefreshing(false);
                });
                callBackFunction.onCallBack(new CallbackObj(0, "msg-default-success", "data-default-success"));
            } catch (Exception e) {
                e.printStackTrace();
                callBackFunction.onCallBack(new CallbackObj(-1, "msg-default-failure", "data-default-failure"));
            }
        }
    }

    /**
     * Unlike the refresh calls, the load-more calls have no try block, so an exception from the
     * layout reaches the caller and no failure reply is sent.
     */
    @JSMethod(alias = "enableLoadMore")
    public void enableLoadMore(ToongineActivity activity, String dataFromJS, ICallBackFunction callBackFunction) {
        if (prepareCheck(activity)) {
            return;
        }
        if (callBackFunction != null) {
            activity.getSwipeRefreshLayout().setEnableLoadMore(true);
            callBackFunction.onCallBack(new CallbackObj(0, "msg-default-success", "data-default-success"));
        }
    }

    @JSMethod(alias = "disableLoadMore")
    public void disableLoadMore(ToongineActivity activity, String dataFromJS, ICallBackFunction callBackFunction) {
        if (prepareCheck(activity)) {
            return;
        }
        if (callBackFunction != null) {
            // Disabling also hides the footer, so a load-more footer already on screen is removed
            // along with the feature.
            activity.getSwipeRefreshLayout().setEnableLoadMore(false);
            activity.getSwipeRefreshLayout().hideFooterView();
            callBackFunction.onCallBack(new CallbackObj(0, "msg-default-success", "data-default-success"));
        }
    }

    /**
     * Only hides the footer; load-more stays enabled for the next pull.
     */
    @JSMethod(alias = "dismissLoadMore")
    public void dismissLoadMore(ToongineActivity activity, String dataFromJS, ICallBackFunction callBackFunction) {
        if (prepareCheck(activity)) {
            return;
        }
        if (callBackFunction != null) {
            activity.getSwipeRefreshLayout().hideFooterView();
            callBackFunction.onCallBack(new CallbackObj(0, "msg-default-success", "data-default-success"));
        }
    }


}
