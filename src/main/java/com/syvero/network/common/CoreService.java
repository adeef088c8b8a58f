/*
 * Gates outgoing requests on the routing table state kept by RouterManager. enqueue adds requests
 * straight to a shared, lazily built Volley queue once the router is Ok. Before that, only the two
 * router-fetch URLs go through; the rest are parked in the static sWaitRequestList, and a router
 * re-fetch starts if the last one failed. dispatchUnHandleRequest drains that list, either from
 * the router-ready listener or when a network-connected event arrives while the router is Ok.
 * Requests allowing more than one retry are wrapped in NecessRequestProxy and parked while the
 * device is offline.
 */
package com.syvero.network.common;

import android.os.Build;
import android.text.TextUtils;

import com.syvero.network.common.bean.TNPUserVerfiyInfo;
import com.syvero.network.core.volley.DefaultRetryPolicy;
import com.syvero.network.core.volley.Request;
import com.syvero.network.core.volley.RequestQueue;
import com.syvero.network.core.volley.toolbox.OkHttpStack;
import com.syvero.network.core.volley.toolbox.Volley;
import com.syvero.toon.bean.rxevent.EventNetChange;
import com.syvero.toon.common.base.RxBus;
import com.syvero.toon.common.utils.AppContextUtils;
import com.syvero.toon.common.utils.NetWorkUtils;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.common.utils.SysUtils;
import com.syvero.toon.core.volley.toolbox.OkHttpClientManager;
import com.solvotec.logger.log.ToonLog;

import java.util.ArrayList;

import okhttp3.OkHttpClient;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class CoreService {
    private static final String TAG = CoreService.class.getSimpleName();
    public static final String RETRY_POLICY = "RetryPolicy";
    private static final int TIME_OUT = 10 * 1000;

    /**
     * Volatile so the double-checked locking in obtainQueue hands other threads a fully built
     * queue.
     */
    private static volatile RequestQueue sQueue = null;
    private static OkHttpClient sClient = null;
    /**
     * Static, so requests parked through any instance are drained by whichever instance dispatches
     * next; each NecessRequestProxy also receives this list.
     */
    private static ArrayList<Request> sWaitRequestList = new ArrayList<>();

    /**
     * Registered by enqueue whenever the router is not Ok. It removes itself on either outcome, so
     * one router fetch triggers at most one drain from this listener. addRouterListener's contains
     * check keeps repeated enqueues from registering it twice.
     */
    private RouterManager.RouterPrepareListener mRouterPrepareListener = new RouterManager.RouterPrepareListener() {
        @Override
        public void onSuccess() {
            RouterManager.removeRouterListener(this);
            dispatchUnHandleRequest();
            ToonLog.log_d(TAG, "pull router succeed.");
        }

        @Override
        public void onFailed() {
            RouterManager.removeRouterListener(this);
            ToonLog.log_e(TAG, "repull router fail.");
        }
    };

    protected CoreService() {
        // Observed on the computation scheduler, so the drain runs off the thread that posted the
        // network event.
        RxBus.getInstance().toObservable(EventNetChange.class)
                .observeOn(Schedulers.computation())
                .subscribe(new Action1<EventNetChange>() {
                    @Override
                    public void call(EventNetChange event) {
                        if (event.isConnect && RouterManager.getStatus() == RouterManager.Status.Ok) {
                            dispatchUnHandleRequest();
                        }
                    }
                });
    }

    protected static RequestQueue obtainQueue() {
        if (sQueue == null) {
            synchronized (CoreService.class) {
                if (sQueue == null) {
                    // The client is kept in sClient so getOkHttpClient returns the one the queue
                    // uses; it stays null until the first obtainQueue call.
                    sClient = OkHttpClientManager.getCertificatesClient();
                    sQueue = Volley.newRequestQueue(AppContextUtils.getAppContext(), new OkHttpStack(sClient), new ToonNetworkLog());
                }
            }
        }
        return sQueue;
    }

    protected synchronized void enqueue(Request request) {
        RouterManager.Status status = RouterManager.getStatus();

        if (status != RouterManager.Status.Ok) {
            RouterManager.addRouterListener(mRouterPrepareListener);
        }

        String url = request.getUrl();
        switch (status) {
            case Init:
            case Failed:
            case Getting:
                // Router-fetch requests must skip the wait list, otherwise the routing table could
                // never load and parked requests would wait forever.
                if (url.contains("/user/router/domain")
                        || url.contains("/user/router/basicRouter")) {
                    ToonLog.log_d(TAG, "start pull Router :" + url);
                    request = checkNecess(request);
                    if (request != null) {
                        obtainQueue().add(request);
                    }
                } else {
                    sWaitRequestList.add(request);
                    ToonLog.log_d("sWaitRequestList", "add url is " + request.getUrl());
                    // Only Failed restarts a fetch here; in Init or Getting the request just waits
                    // in the list.
                    if (status == RouterManager.Status.Failed) {
                        ToonLog.log_d(TAG, "status eq Failed repull router.");
                        RouterManager.getBasicRouterIps();
                    }
                }
                break;
            case Ok:
                request = checkNecess(request);
                if (request != null) {
                    obtainQueue().add(request);
                }
                break;
        }
    }

    private Request checkNecess(Request request) {
        // The cast expects a DefaultRetryPolicy, such as getRetryPolicy builds. For example,
        // getRetryPolicy("3") gives 3 retries, so the request is wrapped; the default of 1 is not.
        if (((DefaultRetryPolicy) request.getRetryPolicy()).getMaxNumRetries() > 1) {
            boolean isConnect = NetWorkUtils.isNetworkAvailable(AppContextUtils.getAppContext());
            request = new NecessRequestProxy(request, obtainQueue(), sWaitRequestList);
            if (!isConnect) {
                sWaitRequestList.add(request);
                // Returning null tells enqueue to add nothing now; the proxy waits in the list
                // until a drain.
                request = null;
            }
        }
        return request;
    }


    private synchronized void dispatchUnHandleRequest() {
        // Entries with empty URLs are dropped, because the list is cleared after the loop whether
        // or not each entry was queued.
        if ((sWaitRequestList.size() > 0) &&
                (RouterManager.getStatus() == RouterManager.Status.Ok)) {
            for (Request request : sWaitRequestList) {
                if (TextUtils.isEmpty(request.getUrl())) {
                    ToonLog.log_e(TAG, "the request url is empty,skip this request.");
                    continue;
                }
                ToonLog.log_d("sWaitRequestList", "execute url is " + request.getUrl());
                obtainQueue().add(request);
            }
            sWaitRequestList.clear();
        }
    }

    OkHttpClient getOkHttpClient() {
        return sClient;
    }

    /**
     * retry[0] is parsed as an int, and a non-numeric value throws NumberFormatException. A value
     * below 1, such as "0", gives a 60 s timeout with -1 retries. Otherwise Wi-Fi gets 10 s and
     * other networks 20 s, using the given retry count and a backoff multiplier of 1.0.
     */
    protected DefaultRetryPolicy getRetryPolicy(String... retry) {
        int maxRetries = 1;

        if (retry != null && retry.length > 0 && retry[0] != null) {
            maxRetries = Integer.parseInt(retry[0]);
        }

        DefaultRetryPolicy policy = null;

        if (maxRetries < 1) {
            //设置请求超时时间
            policy = new DefaultRetryPolicy(60 * 1000, -1, 1.0f);
        } else {
            int timeOut;
            if (NetWorkUtils.isWifi(AppContextUtils.getAppContext())) {
                timeOut = TIME_OUT;
            } else {
                timeOut = TIME_OUT * 2;
            }
            policy = new DefaultRetryPolicy(timeOut, maxRetries, 1.0f);

        }
        return policy;
    }

    public void cancelRequest(Object requestTag) {
        if (requestTag != null) {
            sQueue.cancelAll(requestTag);
        }
    }

    public void cancelAllRequest() {
        // The filter accepts every request, so everything in the queue is cancelled regardless of
        // tag.
        sQueue.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return true;
            }
        });
    }



    /**
     * Builds a new object on each call from the stored device id, ticket, user id and token, plus
     * "android", the SDK level as a string and the app version.
     */
    public static TNPUserVerfiyInfo getAuthJson() {
        TNPUserVerfiyInfo verifyInfo = new TNPUserVerfiyInfo();
        verifyInfo.setDeviceId(SharedPreferencesUtil.getInstance().getDeviceId());
        verifyInfo.setPlatform("android");
        verifyInfo.setPlatformVersion(Build.VERSION.SDK_INT + "");
        verifyInfo.setTicket(SharedPreferencesUtil.getInstance().getTicket());
        verifyInfo.setUserId(SharedPreferencesUtil.getInstance().getUserId());
        verifyInfo.setUserToken(SharedPreferencesUtil.getInstance().getToken());
        verifyInfo.setAppVersion(SysUtils.getVersion(AppContextUtils.getAppContext()));
        return verifyInfo;
    }
}
