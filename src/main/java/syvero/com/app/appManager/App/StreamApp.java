/*
 * Decides how an app is launched, keeps a downloadable HTML bundle for it on external storage, and
 * opens that bundle's start page. getAppType sorts apps by the deploy type in a manifest fetched
 * from the network. readLocalFile makes sure the zip exists under <streamDir>/<appId>/zip, copying
 * it from assets or downloading it, and unpacks it into <streamDir>/<appId>/html. It then either
 * opens the local start page or first checks the remote manifest for a newer zip. Unpacking runs
 * asynchronously, and its completion reaches the waiting code as a GlobalEventBus event whose type
 * number the caller chooses.
 */
package syvero.com.app.appManager.App;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.syvero.toon.router.provider.app.OpenAppInfo;

import java.io.File;
import java.io.InputStream;

import syvero.com.app.appManager.bean.ICallbackAppType;
import syvero.com.app.appManager.bean.ICallbackDownLoadTask;
import syvero.com.app.appManager.bean.ICallbackLoadHtml;
import syvero.com.app.appManager.bean.ICallbackManifest;
import syvero.com.app.appManager.bean.ICallbackZipExtract;
import syvero.com.app.appManager.bean.MainifestInfo;
import syvero.com.app.appManager.utils.DownLoaderTask;
import syvero.com.app.appManager.utils.FileHelper;
import syvero.com.app.appManager.utils.LogUtils;
import syvero.com.app.appManager.utils.ZipExtractorTask;
import syvero.com.app.appManager.utils.event.GlobalEventBus;
import syvero.com.app.appManager.utils.event.ICallback;
import syvero.com.app.appManager.utils.event.bean.GlobalBean;
import syvero.com.app.appManager.utils.event.bean.Value;
import syvero.com.app.router.AppModuleRouter;

/**
 * description: 流式应用
 */
@NBSInstrumented
public class StreamApp extends BaseApp {

    private static final String TAG = StreamApp.class.getSimpleName();
    private static final long DELAY_MILLIS_TIME = 500;
    private static final boolean UPDATE_FLAG = true;
    /**
     * Prefix that loadFileUrlOnSd puts in front of an SD-card path to make the URL handed to the
     * app display.
     */
    private static final String LOCAL_FILE_PATH = "file:///";

    private StreamApp() {
    }

    /**
     * Holder idiom: the JVM initialises this class once, on the first getInstance call, so every
     * caller shares one StreamApp.
     */
    private static class SingletonHolder {
        private static final StreamApp INSTANCE = new StreamApp();
    }

    public static StreamApp getInstance() {
        return StreamApp.SingletonHolder.INSTANCE;
    }

    /**
     * Reports the app kind as one of the strings "inside_app_rst", "stream_app_rst",
     * "remote_app_rst" or "failure_rst" through callbackApptype, after the manifest request
     * completes.
     */
    @Override
    public void getAppType(final Activity activity, final OpenAppInfo info, final ICallbackAppType callbackApptype) {
        ICallbackManifest callbackManifest = new ICallbackManifest() {
            @Override
            public void onCallBack(Object data) {
                String rst = (String) data;
                if (!TextUtils.isEmpty(rst) && rst.contains("success")) {//请求成功
                    // Requires the manifest request to have stored an entry for info.appId in
                    // getInsideAppsInfo().
                    MainifestInfo remoteMainifest = getInsideAppsInfo().get(info.appId);
                    int type = remoteMainifest.getDeployType();
                    // Deploy type 1 is split by membership in InsideApp.sInlineAPPIDSet. Type 0
                    // means remote. Any other type makes no callback at all.
                    if (type == 1) {//流式app（内嵌和流式）
                        if (InsideApp.sInlineAPPIDSet.contains(info.appId)) {//内嵌
                            callbackApptype.onCallBack("inside_app_rst");
                        } else {//流式
                            callbackApptype.onCallBack("stream_app_rst");
                        }
                    } else if (type == 0) {//h5远程
                        callbackApptype.onCallBack("remote_app_rst");
                    }
                } else {//请求失败
                    callbackApptype.onCallBack("failure_rst");
                }
            }
        };
        getManifestJson(activity, info, 10209, 5, callbackManifest);

    }

    /**
     * Opens the unpacked start page at once if it already exists. Otherwise it unpacks the stored
     * zip first and delivers the page path once event 10206 arrives.
     */
    private void loadInlineApp(Activity activity, final String appId, final ICallbackLoadHtml callbackLoadHtml) {
        final MainifestInfo mainifest = getInsideAppsInfo().get(appId);
        // startUrl is appended straight after "html", so it must bring its own leading slash. For
        // example, streamDir "/s", appId "a1" and startUrl "/index.html" give
        // "/s/a1/html/index.html".
        final String htmlPath = FileHelper.getStreamDir() + "/" + appId + "/html" + mainifest.getStartUrl();
        String startUrl = mainifest.getStartUrl();
        final String isExishPath = FileHelper.getStreamDir() + "/" + appId + "/html" + startUrl;
        if (FileHelper.isExist(isExishPath)) {
            callbackLoadHtml.onCallBack(htmlPath);
        } else {//第一次进入
            final String s = FileHelper.getStreamDir() + "/" + appId + "/zip/" + getZipName(appId);
            //第一次解压成功
            ICallback<GlobalBean> callback = new ICallback<GlobalBean>() {
                @Override
                public void call(GlobalBean globalBean) {

                    callbackLoadHtml.onCallBack(htmlPath);
                }
            };
            // Registering before zipExtract starts means the callback is already listening when
            // the asynchronous extractor posts event 10206.
            GlobalEventBus.register(this, 10206, callback);
            zipExtract(activity, s, appId, true, 10206);
        }
    }

    /**
     * Creates <streamDir>/<appId>/zip one level at a time and downloads url into it. The target
     * directory string ends in "/".
     */
    private void downZip(Activity act, String url, String appId, final ICallbackLoadHtml callbackLoadHtml) {
        final String streamPath = FileHelper.getStreamDir();//特色应用的解压路径
        String s = streamPath + "/" + appId;
        FileHelper.mkDir(s);

        s = s + "/zip";
        FileHelper.mkDir(s);

        s = s + "/";
        ICallbackDownLoadTask callbackDownLoad = new ICallbackDownLoadTask() {
            @Override
            public void call(GlobalBean globalBean) {
                int ret = globalBean.getValue().getCode();
                // A result code of 0 becomes "success"; every other code becomes "failure".
                callbackLoadHtml.onCallBack(ret == 0 ? "success" : "failure");
            }
        };
        DownLoaderTask task = new DownLoaderTask(url, s, null, 2, callbackDownLoad);
        Void[] vs = new Void[0];
        // The task is run through the instrumentation's execute when it is an AsyncTask, and
        // through its own execute otherwise, with no arguments in either case.
        if (!(task instanceof AsyncTask)) {
            task.execute(vs);
        } else {
            NBSAsyncTaskInstrumentation.execute((AsyncTask) task, vs);
        }
    }

    /**
     * Returns the SD path of the copied archive, or null if the asset is missing, the copy fails
     * or an exception is thrown; readLocalFile then downloads the archive.
     */
    private String copyAssetsFile2SD(Activity activity, String appId) {
        String s = null;
        try {
            // The asset is opened before any directory is made, so a missing asset throws first
            // and leaves no folders behind.
            InputStream is = activity.getAssets().open(getZipName(appId));
            s = FileHelper.getStreamDir();
            s = s + "/" + appId;
            FileHelper.mkDir(s);
            s = s + "/zip";
            FileHelper.mkDir(s);
            s = s + "/" + getZipName(appId);
            File file = new File(s);
            boolean isWrite = FileHelper.writeBytesToFileCopy(is, file);
            if (!isWrite) {
                s = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.d(TAG, "%s", new Object[]{e.toString()});
            s = null;
        }
        return s;
    }

    /**
     * Unpacks the archive into <streamDir>/<appId>/html/ and posts the event of the given type once
     * it is unpacked.
     */
    private void zipExtract(Activity act, String zipPath, String appId, boolean isLoadHtml, final int type) {
        String streamPath = FileHelper.getStreamDir();//特色应用的解压路径
        String s = streamPath + "/" + appId;

        FileHelper.mkDir(s);
        s = s + "/html";
        FileHelper.mkDir(s);
        s = s + "/";
        NBSAsyncTaskInstrumentation.execute(new ZipExtractorTask(zipPath, s, act, true, isLoadHtml, type, new ICallbackZipExtract() {
            @Override
            public void onCallBack(Object data) {
                // An extractor result of null posts nothing, so any callback registered for this
                // type is never called.
                if (data != null) {
                    GlobalEventBus.post(new GlobalBean(type, new Value(0, "success", data)));
                }
            }
        }), new Void[0]);
    }

    @Override
    public void readLocalFile(final Activity activity, final OpenAppInfo info) {
        final String appId = info.appId;
        final String zipFileSdPath = FileHelper.getStreamDir() + "/" + appId + "/zip/" + getZipName(appId);
        // The zip under the SD path counts as cached. Only when it is absent is the copy bundled
        // in assets tried.
        if (!FileHelper.isExist(zipFileSdPath)) {//没有存在sd卡中
            //解析本地
            String s = copyAssetsFile2SD(activity, appId);
            if (TextUtils.isEmpty(s)) {
                LogUtils.d(TAG, "copy inside zip is error!", new Object[]{});
                // When the asset copy fails, the zip comes from the download URL in the stored
                // manifest, and that download path unpacks and opens the page on its own, so this
                // method stops here.
                downLoadZip(activity, info, getInsideAppsInfo().get(appId));
                return;
            }
        }
        String manifestPath = FileHelper.getStreamDir() + "/" + appId + "/html/manifest.json";
        // A missing manifest.json means the zip has not been unpacked yet. Extraction runs first,
        // and the launch continues when event 10203 arrives.
        if (!FileHelper.isExist(manifestPath)) {
            //manifest.json没生成，还没解析出html目录结构，请等待
            ICallback<GlobalBean> callback = new ICallback<GlobalBean>() {
                @Override
                public void call(GlobalBean globalBean) {
                    if (!TextUtils.isEmpty(info.url)) {
                        loadLocalUrlDownLoad(activity, info);
                    } else {
                        loadLocalUrl(activity, info);
                    }
                }
            };
            GlobalEventBus.register(this, 10203, callback);
            zipExtract(activity, zipFileSdPath, appId, false, 10203);
        } else {
            // A non-empty info.url sends the launch through the remote-manifest update check; an
            // empty one opens the local copy directly.
            if (!TextUtils.isEmpty(info.url)) {
                loadLocalUrlDownLoad(activity, info);
                return;
            }
            loadLocalUrl(activity, info);
        }
    }

    /**
     * 加载本地模板
     *
     * @param activity
     * @param info
     */
    private void loadLocalUrl(Activity activity, OpenAppInfo info) {
        // Reads the manifest from the unpacked html directory. If the start page it names is
        // missing, nothing is opened.
        String appId = info.appId;
        String manifestPath = FileHelper.getStreamDir() + "/" + appId + "/html/manifest.json";
        MainifestInfo mainifest = getManifestInfo(activity, appId, manifestPath);
        final String isExishPath = FileHelper.getStreamDir() + "/" + appId + "/html" + mainifest.getStartUrl();
        if (FileHelper.isExist(isExishPath)) {
            loadFileUrlOnSd(activity, info, isExishPath);
        }
    }

    /**
     * 判断是否需要，更新zip包
     * 如果更新，则下载、解压
     * 否则，加载本地缓存模板
     *
     * @param activity
     * @param info
     */
    private void loadLocalUrlDownLoad(final Activity activity, final OpenAppInfo info) {
        // Checks for a newer zip only when getNetWorkType returns 1; for any other value it falls
        // back to the local copy.
        final String appId = info.appId;
        int netWorkType = getNetWorkType(activity);
        if (netWorkType != 1) {
            loadLocalUrl(activity, info);//加载本地
            return;
        }
        String manifestPath = FileHelper.getStreamDir() + "/" + appId + "/html/manifest.json";
        // The local manifest is read before the request, so the comparison uses what was unpacked
        // when this method was called.
        final MainifestInfo localMainifest = getManifestInfo(activity, appId, manifestPath);
        ICallbackManifest callbackManifest = new ICallbackManifest() {
            @Override
            public void onCallBack(Object data) {

                String rst = (String) data;
                if (!TextUtils.isEmpty(rst) && rst.contains("success")) {//请求成功
                    MainifestInfo remoteMainifest = getInsideAppsInfo().get(appId);
                    if (localMainifest != null) {
                        // When isUpdateZip reports a change, the whole zip directory is removed so
                        // the download writes into an empty folder.
                        if (isUpdateZip(localMainifest, remoteMainifest)) {
                            //删除旧zip包
                            String zipSdPath = FileHelper.getStreamDir() + "/" + info.appId + "/zip/";
                            FileHelper.delPath(zipSdPath);
                            //从远程下载
                            downLoadZip(activity, info, remoteMainifest);
                        } else {//加载本地
                            String isExishPath = FileHelper.getStreamDir() + "/" + appId + "/html" + localMainifest.getStartUrl();
                            if (FileHelper.isExist(isExishPath)) {
                                loadFileUrlOnSd(activity, info, isExishPath);
                            }
                        }
                    } else {//当本地没有报文的时候
                        // With no local manifest, the start URL from the remote manifest is looked
                        // up among the files already on disk.
                        String isExishPath = FileHelper.getStreamDir() + "/" + appId + "/html" + remoteMainifest.getStartUrl();
                        if (FileHelper.isExist(isExishPath)) {
                            loadFileUrlOnSd(activity, info, isExishPath);
                        }
                    }
                } else {//请求失败
                    // If the request fails and there is no local manifest, there is nothing to
                    // open and the launch ends silently.
                    if (localMainifest == null) {
                        return;
                    }
                    String isExishPath = FileHelper.getStreamDir() + "/" + appId + "/html" + localMainifest.getStartUrl();
                    if (FileHelper.isExist(isExishPath)) {
                        loadFileUrlOnSd(activity, info, isExishPath);
                    }
                }
            }
        };
        getManifestJson(activity, info, 10207, 3, callbackManifest);
    }

    /**
     * 下载远程zip包，并加载模板
     *
     * @param activity
     * @param info
     * @param remoteMainifest
     */
    private void downLoadZip(final Activity activity, final OpenAppInfo info, final MainifestInfo remoteMainifest) {
        // The string passed to the download callback is not read. The MD5 of the file on disk
        // decides whether the new zip is used.
        String downloadZipUrl = remoteMainifest.getDownloadUrl();
        downZip(activity, downloadZipUrl, info.appId, new ICallbackLoadHtml() {
            @Override
            public void onCallBack(Object data) {
                String appId = info.appId;
                String zipFileSdPath = FileHelper.getStreamDir() + "/" + appId + "/zip/" + getZipName(appId);
                String zipMD5 = FileHelper.getFileMD5(zipFileSdPath);
                String remoteMD5 = remoteMainifest.getMd5();
                // remoteMD5 comes first in the comparison, so the remote manifest must carry an
                // MD5. A null value from getFileMD5 simply counts as a mismatch.
                if (!remoteMD5.equals(zipMD5)) {
                    LogUtils.d(TAG, "zip md5 is error!", new Object[]{});
                    FileHelper.delPath(zipFileSdPath);//md5不匹配，则删除zip包
                    // The html directory has not been touched yet, so the previously unpacked
                    // version is still there to open.
                    loadLocalUrl(activity, info);//加载本地
                    return;
                }
                //删除旧的html目录
                String htmlSdPath = FileHelper.getStreamDir() + "/" + appId + "/html/";
                // The old html tree is removed first so that loadInlineApp finds no start page and
                // unpacks the new zip. Otherwise it would open the old files.
                FileHelper.delPath(htmlSdPath);

                loadInlineApp(activity, appId, new ICallbackLoadHtml() {
                    @Override
                    public void onCallBack(Object data) {
                        loadFileUrlOnSd(activity, info, data);
                    }
                });
            }
        });
    }

    /**
     * 加载sd卡文件模板
     *
     * @param activity
     * @param info
     * @param data 拼接本地文件：file:/// + 文件路径
     */
    private void loadFileUrlOnSd(Activity activity, OpenAppInfo info, Object data) {
        String url = LOCAL_FILE_PATH + data;
        LogUtils.d(TAG, "%s", new Object[]{url});
        // These keys are written into the caller's OpenAppInfo mapping itself, so they stay on
        // that object after the router call.
        info.getCustomMapping().put("extraUrl", url);
        info.getCustomMapping().put("extraInsideFlag", true);
        AppModuleRouter.openAppDisplayForAppAtToongine(activity, info);
    }

}
