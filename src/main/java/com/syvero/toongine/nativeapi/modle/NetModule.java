/*
 * Exposes network features to the JS bridge under the module name net: a connectivity broadcast
 * receiver, HTTP requests built through OkHttpUtils, and file downloads. Each bridge method first
 * runs prepareCheck and returns early when it reports true, then acts only when the page supplied
 * a callback function. Downloads share one static DownloadManager reference that initDownload
 * sets; pause, resume and cancel read that reference and answer failure while it is null or the
 * task is in the wrong state. Download progress and completion reach the page as events on the
 * ToongineView, while pause and cancel results go back through the callback handed to the manager.
 */
package com.syvero.toongine.nativeapi.modle;

import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.text.TextUtils;
import android.util.Log;

import com.syvero.toon.router.provider.app.OpenAppInfo;
import com.syvero.toongine.adapter.ToongineActivity;
import com.syvero.toongine.adapter.view.ToongineView;
import com.syvero.toongine.aewebview.bean.CallbackObj;
import com.syvero.toongine.aewebview.jsbridge.ICallBackFunction;
import com.syvero.toongine.nativeapi.common.down.DownloadListener;
import com.syvero.toongine.nativeapi.common.down.DownloadManager;
import com.syvero.toongine.nativeapi.common.net.netchange.NetBroadcastReceiver;
import com.syvero.toongine.nativeapi.common.net.request.builder.GetBuilder;
import com.syvero.toongine.nativeapi.common.net.request.builder.OtherRequestBuilder;
import com.syvero.toongine.nativeapi.common.net.request.builder.PostMapBuilder;
import com.syvero.toongine.nativeapi.common.net.request.callback.MyCallBack;
import com.syvero.toongine.nativeapi.common.net.request.util.OkHttpUtils;
import com.syvero.toongine.nativeapi.factory.JSMethod;
import com.syvero.toongine.nativeapi.factory.JSMoudle;
import com.syvero.toongine.nativeapi.factory.TNModule;
import syvero.com.app.appManager.utils.ApiUtils;
import syvero.com.app.appManager.utils.FileHelper;
import com.solvotec.logger.log.ToonLog;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 网络模块用于网络请求，下载
 */
@JSMoudle(name = "net")
public class NetModule extends TNModule {
    private final static String TAG = NetModule.class.getSimpleName();

    /**
     * Set from DownloadManager.getInstance() each time a download is started and null until then,
     * which is why pause, resume and cancel treat null as a failure case.
     */
    private static DownloadManager sDownloadManager;//下载管理


    @JSMethod(alias = "onNetworkStatusChange")
    public void onNetworkStatusChange(ToongineActivity activity, String dataFromJS,
                                      ICallBackFunction function) {
        if (prepareCheck(activity)) {
            return;
        }
        // The receiver is registered only when a callback was passed, but the callback itself is
        // neither stored nor invoked here.
        if (function != null) {
            //注册广播监听网络状态
            NetBroadcastReceiver netBroadcastReceiver = new NetBroadcastReceiver(activity);
            IntentFilter mFilter = new IntentFilter();
            // CONNECTIVITY_ACTION is the system broadcast sent when network connectivity changes.
            mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            //注册广播
            activity.registerReceiver(netBroadcastReceiver, mFilter);
        }
    }

    @JSMethod(alias = "request")
    public void request(ToongineActivity activity, String dataFromJS,
                        ICallBackFunction function) {
        if (prepareCheck(activity)) {
            return;
        }
        if (function != null) {

            HashMap<String, Object> map = ApiUtils.genParamsMap(activity, dataFromJS);
            HashMap<String, Object> headers = null;
            // The optional header entry is parsed from its string form into a map; headers stays
            // null when it is absent.
            if (map.containsKey("header")) {
                headers = ApiUtils.genParamsMap(map.get("header").toString());
            }
            // Method defaults to GET, and the switch below matches it case-sensitively, so "get"
            // falls into the default branch as a generic request.
            String method = "GET";
            if (map.containsKey("method")) {
                method = (String) map.get("method");
            }
            String dataType = (String) map.get("dataType");

            String stringParam = null;
            HashMap<String, Object> mapParam = null;
            // param is first parsed as a key/value map; when that yields an empty map, the raw
            // text is kept as stringParam so that a POST sends it through postString instead of
            // postmap.
            if (map.containsKey("param")) {
                mapParam = ApiUtils.genParamsMap(map.get("param").toString());
                if (mapParam.size() == 0) {
                    stringParam = map.get("param").toString();
                }
            }
            String url = (String) map.get("url");

            // One callback serves all three request kinds, and both of its outcomes are handed
            // back to the page on the UI thread.
            MyCallBack callBack = new MyCallBack() {
                @Override
                public void onFailure(int status) {
                    activity.runOnUiThread(() -> {
                        // Failures carry code -1 with the status number as text, for example a 404
                        // becomes data "404".
                        function.onCallBack(new CallbackObj(-1, "msg-default-failure", status + ""));
                    });
                }

                @Override
                public void onResponse(Response response) {
                    JSONObject result = new JSONObject();
                    try {
                        String res = response.body().string();
                        // With dataType JSON and a non-empty body, the text is parsed and
                        // re-serialised: after trimming, a body starting with '[' becomes a
                        // JSONArray and anything else a JSONObject, so non-JSON text throws. Any
                        // other dataType, or an empty body, is returned Base64-encoded.
                        if ("JSON".equals(dataType) && !TextUtils.isEmpty(res)) {
                            Object resultObj = res.trim().startsWith("[") ? new JSONArray(res) : new JSONObject(res);
                            String json;
                            if (resultObj instanceof JSONObject) {
                                json = ((JSONObject) resultObj).toString();
                            } else {
                                json = resultObj.toString();
                            }
                            res = json;
                        } else {
                            res = FileHelper.stringToBase64(res);
                        }

                        // The page receives the raw header block as one string alongside the
                        // processed body.
                        result.put("header", response.headers().toString());
                        result.put("response", res);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Read or parse errors are reported with the HTTP status, so a 200
                        // response with malformed JSON reaches the page as a failure with data
                        // "200".
                        onFailure(response.code());
                        return;
                    }
                    activity.runOnUiThread(() -> {
                        String json;
                        if (result instanceof JSONObject) {
                            json = result.toString();
                        } else {
                            json = result.toString();
                        }

                        // Success uses code 0 and passes the serialised result object holding
                        // header and response.
                        function.onCallBack(new CallbackObj(0, "msg-default-success", json));
                    });
                }
            };
            switch (method) {
                case "GET":
                    ((GetBuilder) OkHttpUtils.get().url(url).header(headers)).params(mapParam).build().execute(callBack);
                    break;
                case "POST":
                    // POST sends the parsed map as form parameters unless param did not parse into
                    // entries, in which case the raw string is sent as the body.
                    if (TextUtils.isEmpty(stringParam)) {
                        ((PostMapBuilder) OkHttpUtils.postmap().url(url)).params(mapParam).header(headers).build()
                                .execute(callBack);
                    } else {
                        OkHttpUtils.postString().url(url).content(stringParam).header(headers).build().execute(callBack);
                    }

                    break;
                // Any other method, such as PUT or DELETE, sends the raw param text as the body,
                // or an empty string when param is absent.
                default:
                    ((OtherRequestBuilder) OkHttpUtils.otherRequest(method).url(url)).header(headers).requestBody(map.containsKey("param") ? map.get("param").toString() : "").build()
                            .execute(callBack);
                    break;
            }
        }

    }


    @JSMethod(alias = "initDownload")
    public void initDownload(ToongineActivity activity,
                             String dataFromJS,
                             ICallBackFunction function) {
        if (prepareCheck(activity)) {
            return;
        }
        if (function != null) {
            HashMap<String, Object> map = ApiUtils.genParamsMap(activity,
                    dataFromJS);
            String url = (String) map.get("url");
            String fileName = (String) map.get("fileName");
            OpenAppInfo openAppInfo = activity.getOpenAppInfo();
            // taskId is the MD5 of the download directory path joined directly to the url, with no
            // separator, so the same url within the same app always maps to the same taskId.
            String taskId = FileHelper.getStringMD5String(FileHelper.getFileDir() + File.separator + openAppInfo.appId + File.separator + "download" + url);
            // An empty url ends the call without invoking the callback at all.
            if (TextUtils.isEmpty(url)) {
                return;
            }

            String downloadDir = FileHelper.getFileDir() + File.separator + openAppInfo.appId + File.separator + "download";
            // Rejects a fileName that resolves outside the app's download directory before any
            // file check or download starts.
            if (!isInsideDir(downloadDir, fileName)) {
                function.onCallBack(new CallbackObj(-1, "msg-default-failure",
                        "data-default-failure"));
                return;
            }

            // Overwriting is the default; only an explicit false makes an existing target file a
            // failure.
            boolean isCovered = true;

            if (map.containsKey("isCovered")) {
                isCovered = (boolean) map.get("isCovered");
            }

            // 不覆盖时，目标文件已存在则返回失败
            if (!isCovered) {
                File f = new File(FileHelper.getFileDir() + File.separator + openAppInfo.appId + File.separator + "download" + File.separator + fileName);
                if (f.exists()) {
                    function.onCallBack(new CallbackObj(-1, "msg-default-failure",
                            "data-default-failure"));
                    return;
                }
            }
            // The download is queued and the taskId is returned at once; progress and completion
            // arrive later as events, not through this callback.
            initDownloads(activity.getToongineView(), taskId, url, FileHelper.getFileDir() + File.separator + openAppInfo.appId + File.separator + "download", fileName);
            function.onCallBack(new CallbackObj(0, "msg-default-success",
                    taskId));

        }

    }

    /**
     * Both paths are made canonical so ".." segments are resolved before comparing. Example: dir
     * /d with fileName "../x" gives /x, which does not start with "/d/", so false; "a/b.txt" gives
     * /d/a/b.txt, so true. A null or empty fileName counts as inside, a name resolving to the
     * directory itself fails because of the trailing separator, and IOException yields false.
     */
    private static boolean isInsideDir(String dir, String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return true;
        }
        try {
            File base = new File(dir).getCanonicalFile();
            File target = new File(base, fileName).getCanonicalFile();
            return target.getPath().startsWith(base.getPath() + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    private void initDownloads(ToongineView toongineView,
                               String taskId,
                               String url, String filePath,
                               String fileName
    ) {
        // Every call re-reads the singleton into the shared static field used by pause, resume and
        // cancel.
        sDownloadManager = DownloadManager.getInstance();
        sDownloadManager.add(taskId, url, filePath, fileName, new DownloadListener() {
            @Override
            public void onFinished() {
                String result = "data-default-success";
                // Completion and progress share one event name; the page tells them apart because
                // progress payloads end in "%".
                toongineView.dispatch("event_net_onDownloadProgressListener", result, null);
            }

            @Override
            public void onProgress(float v) {
                // v is treated as a fraction, so 0.4567 is sent as "45.67%".
                String result = String.format("%.2f", v * 100) + "%";
                toongineView.dispatch("event_net_onDownloadProgressListener", result, null);
            }

            @Override
            public void onPause(ICallBackFunction function) {
                String result = "data-default-success";
                function.onCallBack(new CallbackObj(0, "msg-default-success",
                        result));
            }

            @Override
            public void onCancel(ICallBackFunction function) {
                String result = "data-default-success";
                function.onCallBack(new CallbackObj(0, "msg-default-success",
                        result));
            }

            @Override
            public void onFaile(String errorInfo) {
                ToonLog.log_e(TAG, errorInfo);
            }
        });
    }


    @JSMethod(alias = "pauseDownload")
    public void pauseDownload(ToongineActivity activity,
                              String dataFromJS,
                              ICallBackFunction function) {
        if (prepareCheck(activity)) {
            return;
        }
        if (function != null) {
            HashMap<String, Object> params =
                    ApiUtils.genParamsMap(activity, dataFromJS);
            String taskId = (String) params.get("taskId");
            //taskId不存在，直接返回参数错误
            if (TextUtils.isEmpty(taskId) || sDownloadManager == null || !sDownloadManager.isDownloading(taskId)) {
                function.onCallBack(new CallbackObj(-1, "msg-default-failure", "data-default-failure"));
                return;
            }

            if (sDownloadManager != null && sDownloadManager.isDownloading(taskId)) {
                // The success result is delivered later by the manager through the listener's
                // onPause.
                sDownloadManager.pause(function, taskId);
            } else {
                Log.d(TAG, "mDownloadManager is null");
            }
        }
    }

    @JSMethod(alias = "resumeDownload")
    public void resumeDownload(ToongineActivity activity,
                               String dataFromJS,
                               ICallBackFunction function) {

        if (prepareCheck(activity)) {
            return;
        }
        if (function != null) {
            HashMap<String, Object> params =
                    ApiUtils.genParamsMap(activity, dataFromJS);
            String taskId = (String) params.get("taskId");
            //taskId不存在，直接返回参数错误
            if (TextUtils.isEmpty(taskId) || sDownloadManager == null || sDownloadManager.isDownloading(taskId)) {
                function.onCallBack(new CallbackObj(-1, "msg-default-failure", "data-default-failure"));
                return;
            }
            if (sDownloadManager != null) {
                if (!sDownloadManager.isDownloading(taskId)) {
                    //调用继续下载
                    sDownloadManager.download(taskId);
                    function.onCallBack(new CallbackObj(0, "msg-default-success", "data-default-success"));
                } else {
                    ToonLog.log_d(TAG, "已经在下载中");
                }
            }
        }
    }


    @JSMethod(alias = "cancelDownload")
    public void cancelDownload(ToongineActivity activity,
                               String dataFromJS,
                               ICallBackFunction function) {
        if (prepareCheck(activity)) {
            return;
        }
        if (function != null) {
            HashMap<String, Object> params =
                    ApiUtils.genParamsMap(activity, dataFromJS);
            String taskId = (String) params.get("taskId");
            //taskId不存在，直接返回参数错误
            if (TextUtils.isEmpty(taskId) || sDownloadManager == null || !(sDownloadManager.isDownloading(taskId) || sDownloadManager.isPaused(taskId))) {
                function.onCallBack(new CallbackObj(-1, "msg-default-failure", "data-default-failure"));
                return;
            }

            if (sDownloadManager != null) {
                // As with pause, the manager answers the caller through the listener's onCancel.
                sDownloadManager.cancel(function, taskId);
            } else {
                ToonLog.log_d(TAG, "mDownloadManager is null");
            }
        }
    }

}
