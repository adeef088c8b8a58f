/*
 * Opens an app whose web pages ship as a zip in the APK assets, keeping a copy under the stream
 * directory at <appId>/zip and an unpacked tree at <appId>/html. readLocalFile is the entry point:
 * it copies the zip out of assets when no copy exists, re-extracts when html/manifest.json is
 * missing, then either opens the local start page or, when the caller supplied a URL, checks the
 * server manifest for a newer version. An update downloads a new zip, compares its MD5 with the
 * remote manifest, wipes the old html tree and re-extracts before opening. Successful paths end in
 * loadFileUrlOnSd, which hands a file URL to the router.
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
import java.util.HashSet;
import java.util.Set;

import syvero.com.app.appManager.bean.ICallbackDownLoadTask;
import syvero.com.app.appManager.bean.ICallbackLoadHtml;
import syvero.com.app.appManager.bean.ICallbackManifest;
import syvero.com.app.appManager.bean.ICallbackZipExtract;
import syvero.com.app.appManager.bean.MainifestInfo;
import syvero.com.app.appManager.utils.DownLoaderTask;
import syvero.com.app.appManager.utils.FileHelper;
import syvero.com.app.appManager.utils.LogUtils;
import syvero.com.app.appManager.utils.ZipExtractorTask;
import syvero.com.app.appManager.utils.event.bean.GlobalBean;
import syvero.com.app.router.AppModuleRouter;

/**
 * 处理内部应用的所有事物
 */
@NBSInstrumented
public class InsideApp extends BaseApp {

    private static final String TAG = InsideApp.class.getSimpleName();
    private static final String LOCAL_FILE_PATH = "file:///";
    private static final String ACTIVITY_APPID = "716";
    private static final boolean UPDATE_FLAG = true;
    /**
     * Public, mutable and shared across the process; the static initializer below puts
     * ACTIVITY_APPID in it as soon as the class is loaded.
     */
    public static Set<String> sInlineAPPIDSet = new HashSet<>();   //拥有内置包的APPID集合

    static {
        sInlineAPPIDSet.add(ACTIVITY_APPID);
    }

    private InsideApp() {
    }

    /**
     * The single instance is built when SingletonHolder is first initialized, which happens on the
     * first call here.
     */
    public static InsideApp getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final InsideApp INSTANCE = new InsideApp();
    }

    //加载html逻辑，使用zip读取到的html进行加载
    private void loadInlineApp(final Activity activity, final String appId, final ICallbackLoadHtml callbackLoadHtml) {
        // The manifest comes from the shared getInsideAppsInfo() map, not from html/manifest.json,
        // and downLoadZip calls this only after the remote manifest was fetched; the start URL is
        // appended straight after "html", so it carries its own leading slash, e.g. "/index.html"
        // for appId 716 gives <streamDir>/716/html/index.html.
        MainifestInfo mainifest = (MainifestInfo) getInsideAppsInfo().get(appId);
        final String htmlPath = FileHelper.getStreamDir() + "/" + appId + "/html" + mainifest.getStartUrl();   //assets拷贝到sd卡后的地址
        String startUrl = mainifest.getStartUrl();
        String isExishPath = FileHelper.getStreamDir() + "/" + appId + "/html" + startUrl;   //判断首页地址是否存在
        // Called only from downLoadZip after the html tree was deleted, so the start page is
        // normally missing and the else branch extracts the freshly downloaded zip before
        // reporting the same htmlPath.
        if (FileHelper.isExist(isExishPath)) {
            callbackLoadHtml.onCallBack(htmlPath);
        } else {
            String zipFileSdPath = FileHelper.getStreamDir() + "/" + appId + "/zip/" + getZipName(appId);
            ICallbackZipExtract callbackZipExtract = new ICallbackZipExtract() {
                @Override
                public void onCallBack(Object data) {
                    callbackLoadHtml.onCallBack(htmlPath);
                }
            };
            zipExtract(activity, zipFileSdPath, appId, false, 3, callbackZipExtract);
        }
    }

    //下载zip
    private void downZip(final Activity act, final String url, final String appId, final ICallbackLoadHtml callbackLoadHtml) {
        String streamPath = FileHelper.getStreamDir();
        streamPath += "/" + appId;
        FileHelper.mkDir(streamPath);
        streamPath += "/zip";
        FileHelper.mkDir(streamPath);
        streamPath += "/";
        ICallbackDownLoadTask callbackDownLoad = new ICallbackDownLoadTask() {
            @Override
            public void call(GlobalBean globalBean) {
                int ret = globalBean.getValue().getCode();
                callbackLoadHtml.onCallBack(ret == 0 ? "success" : "failure");
            }
        };
        DownLoaderTask task = new DownLoaderTask(url, streamPath, null, 2, callbackDownLoad);
        Void[] params = new Void[0];
        // A DownLoaderTask that is an AsyncTask is started through
        // NBSAsyncTaskInstrumentation.execute with an empty parameter array; the direct execute
        // branch covers any other case.
        if (!(task instanceof AsyncTask)) {
            task.execute(params);
        } else {
            NBSAsyncTaskInstrumentation.execute((AsyncTask) task, params);
        }
    }

    //拷贝assets中的zip包到sd卡上
    private String copyAssetsFile2SD(Activity activity, String appId) {
        // Returns the path of the copied zip in <appId>/zip, or null when the asset cannot be
        // opened, the write reports failure or any exception is thrown; readLocalFile treats null
        // as a fatal copy error.
        String zipPath = null;
        try {
            // 从assets目录中复制某文件内容
            InputStream inputStream = activity.getAssets().open(getZipName(appId));
            //创建sd/zip文件夹
            String newPath = FileHelper.getStreamDir();
            newPath += "/" + appId;
            FileHelper.mkDir(newPath);
            newPath += "/zip";
            FileHelper.mkDir(newPath);
            zipPath = newPath + "/" + getZipName(appId);
            File file = new File(zipPath);
            boolean isOk = FileHelper.writeBytesToFileCopy(inputStream, file);
            if (!isOk) {
                zipPath = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.d(TAG, "%s", e.toString());
            zipPath = null;
        }
        return zipPath;
    }

    //解压zip包
    private void zipExtract(Activity act, String zipPath, final String appId, boolean isLoadHtml, int type, ICallbackZipExtract callbackZipExtract) {
        String testZip = zipPath;
        String streamPath = FileHelper.getStreamDir();
        streamPath += "/" + appId;
        FileHelper.mkDir(streamPath);
        streamPath += "/html";
        FileHelper.mkDir(streamPath);
        streamPath += "/";
        // Extracts into <appId>/html/; readLocalFile passes type 2 and loadInlineApp passes type
        // 3, both with isLoadHtml false, and the callback is handed to the task to report
        // completion.
        ZipExtractorTask task = new ZipExtractorTask(testZip, streamPath, null, true, isLoadHtml, type, callbackZipExtract);
        Void[] params = new Void[0];
        if (!(task instanceof AsyncTask)) {
            task.execute(params);
        } else {
            NBSAsyncTaskInstrumentation.execute((AsyncTask) task, params);
        }
    }

    //步骤1：读取本地文件assets的压缩包
    public void readLocalFile(final Activity activity, final OpenAppInfo info) {
        final String appId = info.appId;
        // An existing zip here, whether left by an earlier asset copy or by a downloaded update,
        // skips the copy from assets.
        String zipFileSdPath = FileHelper.getStreamDir() + "/" + appId + "/zip/" + getZipName(appId);
        if (!FileHelper.isExist(zipFileSdPath)) {
            //步骤2：将assets文件夹下的压缩包拷贝sd卡
            String path = copyAssetsFile2SD(activity, appId);
            if (TextUtils.isEmpty(path)) {
                LogUtils.d(TAG, "copy inside zip is error!");
                // Without the zip nothing can be extracted, so the open request is dropped after
                // logging and no page is shown.
                return;
            }
        }

        //步骤3:解压压缩包到html目录
        String htmlPath = FileHelper.getStreamDir() + "/" + appId + "/html";
        String manifestPath = htmlPath + "/manifest.json";
        // A missing manifest is taken as a broken or partial extraction: the whole html tree is
        // deleted first, so leftovers from an older package don't mix with the newly extracted
        // files.
        if (!FileHelper.isNormalFile(manifestPath)) {  //目录下不存在mainifest文件，则需要重新解压
            FileHelper.delPath(htmlPath);
            ICallbackZipExtract callbackZipExtract = new ICallbackZipExtract() {
                @Override
                public void onCallBack(Object data) {
                    // After extraction the same choice as in the else branch is made: a non-empty
                    // info.url goes through the update check, an empty one opens the local page
                    // directly.
                    if (! TextUtils.isEmpty(info.url)) {
                        loadLocalUrlDownLoad(activity, info);
                    }
                    else{
                        loadLocalUrl(activity, info);
                    }
                }
            };
            zipExtract(activity, zipFileSdPath, appId, false, 2, callbackZipExtract);
        } else {
            if (! TextUtils.isEmpty(info.url)) {   //进行更新逻辑
                loadLocalUrlDownLoad(activity, info);
            }
            else{  //不需要更新，直接加载页面
                loadLocalUrl(activity, info);
            }
        }
    }

    //步骤4:直接加载本地文件html
    private void loadLocalUrl(final Activity activity, OpenAppInfo info) {
        String appId = info.appId;
        String htmlPath = FileHelper.getStreamDir() + "/" + appId + "/html";
        String manifestPath = htmlPath + "/manifest.json";
        // If the manifest cannot be read the html tree is deleted, so the next readLocalFile finds
        // no manifest and re-extracts; in this call nothing is opened, and nothing is opened
        // either when the start page file is missing.
        MainifestInfo mainifest = getManifestInfo(activity, appId, manifestPath);
        if (mainifest != null) {
            String startUrl = mainifest.getStartUrl();
            String isExishPath = htmlPath + startUrl;   //判断首页地址是否存在
            if (FileHelper.isExist(isExishPath)) {
                loadFileUrlOnSd(activity, info, isExishPath);
            }
        } else {
            FileHelper.delPath(htmlPath);
        }
    }

    //步骤5:进行网络判断，是否需要进行下载包然后加载页面
    private void loadLocalUrlDownLoad(final Activity activity, final OpenAppInfo info) {
        final String appId = info.appId;
        // Any network type other than 1 skips the server check and falls back to the local page.
        if (getNetWorkType(activity) != 1) {   //如果不是wifi状态下后，不允许进行更新
            loadLocalUrl(activity, info);
        } else {
            String manifestPath = FileHelper.getStreamDir() + "/" + appId + "/html/manifest.json";
            // Captured by the callback below, so it reflects the manifest on disk before any
            // update is applied.
            MainifestInfo localMainifest = getManifestInfo(activity, appId, manifestPath);
            ICallbackManifest callbackManifest = new ICallbackManifest() {
                @Override
                public void onCallBack(Object data) {
                    String rst = (String) data;
                    // The result counts as success only when it is non-empty and contains
                    // "success"; on failure the local start page is opened if a local manifest was
                    // read, otherwise nothing happens.
                    if (!(TextUtils.isEmpty(rst) || !rst.contains("success"))) {   //manifest接口请求成功后的回调
                        final MainifestInfo remoteMainifest = (MainifestInfo) getInsideAppsInfo().get(appId);
                        if (localMainifest != null) {
                            // When isUpdateZip reports a difference, the whole zip directory is
                            // cleared before downloading the package named by the remote manifest.
                            if (isUpdateZip(localMainifest, remoteMainifest)) {   //版本不一样，进行zip包的下载
                                String zipSdPath = FileHelper.getStreamDir() + "/" + info.appId + "/zip/";
                                FileHelper.delPath(zipSdPath);
                                downLoadZip(activity, info, remoteMainifest);
                            } else {   //版本一样，进行页面的加载
                                String isExishPath = FileHelper.getStreamDir() + "/" + appId + "/html" + localMainifest.getStartUrl();   //判断首页地址是否存在
                                if (FileHelper.isExist(isExishPath)) {
                                    loadFileUrlOnSd(activity, info, isExishPath);
                                }
                            }
                        } else {
                            // With no readable local manifest, the remote start URL is tried
                            // against the html tree extracted earlier.
                            String isExishPath = FileHelper.getStreamDir() + "/" + appId + "/html" + remoteMainifest.getStartUrl();   //判断首页地址是否存在
                            if (FileHelper.isExist(isExishPath)) {
                                loadFileUrlOnSd(activity, info, isExishPath);
                            }
                        }
                    } else if (localMainifest != null) {
                        String isExishPath = FileHelper.getStreamDir() + "/" + appId + "/html" + localMainifest.getStartUrl();   //判断首页地址是否存在
                        if (FileHelper.isExist(isExishPath)) {
                            loadFileUrlOnSd(activity, info, isExishPath);
                        }
                    }
                }
            };
            getManifestJson(activity, info, 10207, 3, callbackManifest);
        }
    }

    //步骤6:下载zip包文件
    private void downLoadZip(final Activity activity, final OpenAppInfo info, final MainifestInfo remoteMainifest) {
        String downloadZipUrl = remoteMainifest.getDownloadUrl();   //zip包的地址
        downZip(activity, downloadZipUrl, info.appId, new ICallbackLoadHtml() {
            @Override
            public void onCallBack(Object data) {
                String appId = info.appId;
                String zipFileSdPath = FileHelper.getStreamDir() + "/" + appId + "/zip/" + getZipName(appId);
                // On an MD5 mismatch the downloaded zip is deleted and the old html tree, still
                // intact at that point, is opened; the next readLocalFile then copies the zip from
                // assets again. On a match the old html tree is deleted first, so loadInlineApp
                // finds no start page and extracts the new zip.
                String zipMD5 = FileHelper.getFileMD5(zipFileSdPath);   //下载后的文件MD5
                String remoteMD5 = remoteMainifest.getMd5();//服务端给的版本MD5
                if (!remoteMD5.equals(zipMD5)) {  //比较zip包的MD5值
                    LogUtils.d(TAG, "zip md5 is error!");
                    FileHelper.delPath(zipFileSdPath);
                    loadLocalUrl(activity, info);   //加载老的页面
                } else {
                    //删除老的html文件
                    String htmlSdPath = FileHelper.getStreamDir() + "/" + appId + "/html/";
                    FileHelper.delPath(htmlSdPath);
                    loadInlineApp(activity, appId, new ICallbackLoadHtml() {
                        @Override
                        public void onCallBack(Object data) {
                            loadFileUrlOnSd(activity, info, data);   //加载新的页面
                        }
                    });
                }
            }
        });
    }

    //步骤7:加载本地的html页面
    private void loadFileUrlOnSd(Activity activity, OpenAppInfo info, Object data) {
        String url = LOCAL_FILE_PATH + data;
        LogUtils.d(TAG, "%s", url);
        info.getCustomMapping().put("appId", info.appId);
        info.getCustomMapping().put("extraUrl", url);
        info.getCustomMapping().put("extraInsideFlag", true);
        AppModuleRouter.setOpenExtraAppInfo(activity, info);
    }

}
