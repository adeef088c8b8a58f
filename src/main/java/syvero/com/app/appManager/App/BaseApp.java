/*
 * sAppsInfo is static, so every subclass and instance shares one map. It is written from the fetch
 * thread and read on the UI thread. getManifestJson fills it, and getAppType reads it in its
 * callback, so the type is known only after a fetch. The other helpers report the network type,
 * read a local manifest file and compare versions.
 */
package syvero.com.app.appManager.App;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.syvero.toon.router.provider.app.OpenAppInfo;
import com.syvero.toongine.nativeapi.common.net.request.util.OkHttpUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Request;
import okhttp3.Response;
import syvero.com.app.appManager.bean.ICallbackAppType;
import syvero.com.app.appManager.bean.ICallbackManifest;
import syvero.com.app.appManager.bean.MainifestInfo;
import syvero.com.app.appManager.utils.LogUtils;
import syvero.com.app.appManager.utils.event.GlobalEventBus;
import syvero.com.app.appManager.utils.event.bean.GlobalBean;
import syvero.com.app.appManager.utils.event.bean.Value;

/**
 * What the three kinds of light app (bundled, streamed, remote) share: the manifests fetched so far
 * by app id, fetching an app's manifest from its manifest url (OpenAppInfo.url), reading the one
 * unpacked with its pages, and the app's zip name.
 */
public abstract class BaseApp {

    private static final String TAG = BaseApp.class.getSimpleName();

    /**
     * A later fetch for the same id replaces the entry.
     */
    private static final Map<String, MainifestInfo> sAppsInfo = new ConcurrentHashMap<>();

    /**
     * @return the manifests fetched from the apps' manifest urls, by app id
     */
    public Map<String, MainifestInfo> getInsideAppsInfo() {
        // Returns the live map, not a copy, so callers see later fetches and can change entries.
        return sAppsInfo;
    }

    /**
     * Tells how the app is deployed (see {@link ICallbackAppType}) from its fetched manifest.
     */
    public void getAppType(final Activity activity, final OpenAppInfo info, final ICallbackAppType callbackAppType) {
        // Always fetches afresh, even if a manifest for this id is already kept.
        getManifestJson(activity, info, 10209, 5, new ICallbackManifest() {
            @Override
            public void onCallBack(Object data) {
                MainifestInfo manifest = sAppsInfo.get(info.appId);
                // A failed fetch and a missing entry both give "failure_rst".
                if (!"success".equals(data) || manifest == null) {
                    callbackAppType.onCallBack("failure_rst");
                } else if (manifest.getDeployType() == 1) {
                    callbackAppType.onCallBack(InsideApp.sInlineAPPIDSet.contains(info.appId) ? "inside_app_rst" : "stream_app_rst");
                } else {
                    callbackAppType.onCallBack("remote_app_rst");
                }
            }
        });
    }

    /**
     * Opens the app from its local copy (bundled or downloaded before), updating it first where
     * its manifest url is given.
     */
    public void readLocalFile(Activity activity, OpenAppInfo info) {
    }

    /**
     * @return the file name of the app's zip (bundled in assets and downloaded alike)
     */
    protected String getZipName(String appId) {
        // Example: app id "abc" gives "abc.zip".
        return appId + ".zip";
    }

    /**
     * @return 1 on Wi-Fi, 2 on another network, 0 offline
     */
    protected int getNetWorkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and no active network both count as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return 0;
        }
        // Any connected network that is not Wi-Fi, such as mobile data, gives 2.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
    }

    /**
     * @return the manifest file of the unpacked app, null when it is missing or unreadable
     */
    protected MainifestInfo getManifestInfo(Context context, String appId, String manifestPath) {
        File file = new File(manifestPath);
        // Missing paths and directories give null before any read.
        if (!file.isFile()) {
            return null;
        }
        // Read as UTF-8 and closed by try-with-resources; Gson returns null for an empty file,
        // which is passed on as is.
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(reader, MainifestInfo.class);
        } catch (Exception e) {
            // Any read or parse error is logged and ends in null, the same as a missing file.
            LogUtils.e(TAG, "bad manifest %s: %s", manifestPath, e);
            return null;
        }
    }

    /**
     * @return whether the remote manifest names another version than the local one
     */
    protected boolean isUpdateZip(MainifestInfo local, MainifestInfo remote) {
        // local must not be null, while a null remote means no update. TextUtils.equals treats two
        // null versions as equal. Example: "1.0" against "1.1" gives true.
        return remote != null && !TextUtils.equals(local.getVersion(), remote.getVersion());
    }

    /**
     * Fetches the app's manifest from its manifest url (off the UI thread), keeps it under the app
     * id and answers "success" (or "failure") on the UI thread; the event key gets the same result.
     */
    protected void getManifestJson(final Activity activity, final OpenAppInfo info, final int eventKey, int type,
                                   final ICallbackManifest callback) {
        // Starts a new thread per call, so several fetches can run at once; the last one to finish
        // sets the map entry.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Stays "failure" for a missing url, an HTTP error, a null parse or any exception.
                String result = "failure";
                if (!TextUtils.isEmpty(info.url)) {
                    Request request = new Request.Builder().url(info.url).build();
                    // execute blocks this background thread; try-with-resources closes the
                    // response and its body.
                    try (Response response = OkHttpUtils.getClient().newCall(request).execute()) {
                        if (response.isSuccessful()) {
                            MainifestInfo manifest = new Gson().fromJson(response.body().string(), MainifestInfo.class);
                            if (manifest != null) {
                                sAppsInfo.put(info.appId, manifest);
                                result = "success";
                            }
                        }
                    } catch (Exception e) {
                        LogUtils.e(TAG, "manifest of %s: %s", info.appId, e);
                    }
                }
                final String answer = result;
                // The result is handed back on the UI thread through the given activity, which
                // must not be null.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The event carries 0 with "success" or -1 with "failure", plus the app
                        // id, and it is posted before the callback runs.
                        GlobalEventBus.post(new GlobalBean(eventKey, new Value("success".equals(answer) ? 0 : -1, answer, info.appId)));
                        callback.onCallBack(answer);
                    }
                });
            }
        }, "app-manifest").start();
    }
}
