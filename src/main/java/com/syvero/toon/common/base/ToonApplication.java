/*
 * Sets up the application when each process starts. The main process is recognised by its process
 * name matching the package name, and only it gets the full setup: it stores the singleton, loads
 * the SQLCipher native libraries, sets up the global and IM contexts, logging, push registration,
 * the device id, the database, the image loader, sharing and analytics, and the login-screen
 * styles. It also queues configuration loading, crash reporting and patch loading on an
 * AsyncInitializer. Any other process only initialises the context utilities and analytics, then
 * returns early.
 */
package com.syvero.toon.common.base;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.util.Log;

import com.syvero.customconfigs.configs.CustomStyleConfigs;
import com.syvero.customization.ToonConfigs;
import com.syvero.network.common.RouterManager;
import com.syvero.network.utils.AppInfoUtil;
import com.syvero.toon.R;
import com.syvero.toon.common.utils.AppContextUtils;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.common.utils.SysUtils;
import com.syvero.toon.common.utils.ToonMetaData;
import com.syvero.toon.configs.CommonFilePathConfig;
import com.syvero.toon.core.utils.toonimageloader.ToonImageConfig;
import com.syvero.toon.core.utils.toonimageloader.ToonImageLoader;
import com.syvero.toon.core.utils.toonimageloader.ToonUnlimitedDiskCache;
import com.syvero.toon.core.utils.toonimageloader.ToonUsingFreqLimitedMemoryCache;
import com.syvero.toon.keepush.TNPushManager;
import com.syvero.toon.message.utils.NotificationUtils;
import com.syvero.toon.monitor.AppUiLogContext;
import com.syvero.toon.monitor.BlockCanaryLog;
import com.syvero.toon.third.sensors.utils.SensorsDataUtils;
import com.syvero.toon.user.login.view.DBInitUtil;
import com.solbeto.router.AndroidRouter;
import com.tencent.bugly.crashreport.CrashReport;
import com.solvotec.im.utils.IMContextUtils;
import com.solvotec.logger.log.ToonLog;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;

import java.io.File;

import net.sqlcipher.database.SQLiteDatabase;

public class ToonApplication extends Application {
    /**
     * Assigned only in the main process's onCreate, so getInstance returns null in other processes
     * and before onCreate has run.
     */
    private static ToonApplication mInstance;
    public static boolean isLoadOnMain = true;
    public static int shakeStatus = 0;
    /**
     * Image loader settings: 5 loader threads, and a 240 x 240 pixel limit on images decoded for
     * the memory cache.
     */
    private static final int THREAD_POOL_MAX = 5;
    private static final int MAX_IMG_W_FOR_MEMORY_CACHE = 240;
    private static final int MAX_IMG_H_FOR_MEMORY_CACHE = 240;
    /**
     * 10 * 1024 * 1024 = 10485760 bytes, the size limit handed to the usage-frequency memory
     * cache.
     */
    private static final int MEMORY_CACHE_SIZE_MAX = 10 * 1024 * 1024;

    public static ToonApplication getInstance() {
        return mInstance;
    }

    /**
     * Created in the main process only, so it stays null in secondary processes.
     */
    public AsyncInitializer asyncInitializer;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed in attachBaseContext so that classes from secondary dex files can be loaded
        // before onCreate runs.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        String packageName = AppContextUtils.getPackageName(this);
        // A process whose name differs from the package name is a secondary process. Returning
        // here keeps push, database, image loader and style setup from running more than once per
        // app.
        if (!TextUtils.equals(AppContextUtils.getCurProcessName(this), packageName)) {
            AppContextUtils.initApp(this);
            IMContextUtils.initApp(this);
            SensorsDataUtils.initSensorsData();
            SensorsDataUtils.trackInstallation();
            return;
        }
        // Set only after the process check, which is why other processes never see an instance.
        mInstance = this;
        // 加载sqlitecipher
        SQLiteDatabase.loadLibs(this);
        initGlobalContext();
        ToonLog.initLog(false, packageName, Log.DEBUG);
        TNPushManager.getManager(this).register(getApplicationContext());
        // A device id is written only when none is stored, so the first id saved is kept across
        // launches.
        if(TextUtils.isEmpty(SharedPreferencesUtil.getInstance().getDeviceId())) {
            SharedPreferencesUtil.getInstance().putDeviceId(SysUtils.getDeviceId(getApplicationContext()));
        }
        // Constructed only for its constructor's effect; the instance is not kept.
        new DBInitUtil();
        initExtraAppConfigs();
        NotificationUtils.getInstance().cancelAll(); // 取消所有通知
        RouterManager.getBasicRouterIps();
        asyncInitializer = new AsyncInitializer();

        // Inside the task the order matters: ToonConfigs is initialised first, then crash
        // reporting, then the patch-loading route is called.
        asyncInitializer.addTask(new Runnable() {
            @Override
            public void run() {
                ToonConfigs.getInstance().init(ToonApplication.this);
                initCrashReport();
                AndroidRouter.open("toon", "hotfixProvider", "/loadPatch").call();
            }
        });
        // Tasks must be added before start is called, so the queued task is registered first.
        asyncInitializer.start();
        // Runs straight after start without waiting for the queued task.
        doCustomStyle4Login();
    }

    /**
     * 登录界面，提前修改样式
     */
    public void doCustomStyle4Login(){
        CustomStyleConfigs.getInstance().changeCustomStyle("m41_backgroundRes", R.drawable.black_back);
        CustomStyleConfigs.getInstance().changeCustomStyle("25_2_text_color_color", R.color.skin_color);
        CustomStyleConfigs.getInstance().changeCustomStyle("19_1_background_color_backgroundColor", R.color.skin_color);

        CustomStyleConfigs.getInstance().changeCustomStyle("25_0_button_color_normal_color", R.color.color_EEAF00);
        CustomStyleConfigs.getInstance().changeCustomStyle("25_1_button_color_color", R.color.color_80EEAF00);
        CustomStyleConfigs.getInstance().changeCustomStyle("25_0_button_color_press_color", R.color.color_EEAF00);
        CustomStyleConfigs.getInstance().changeCustomStyle("m48_backgroundRes", R.drawable.logo_toon_216);
        CustomStyleConfigs.getInstance().changeCustomStyle("30_0_text_area_color_color", R.color.color_EEAF00);
        CustomStyleConfigs.getInstance().changeCustomStyle("30_0_text_hint_normal_color_color", R.color.color_EEAF00);
        CustomStyleConfigs.getInstance().changeCustomStyle("30_0_text_hint_press_color_color", R.color.c9);

        CustomStyleConfigs.getInstance().changeCustomStyle("26_0_icon_selected_backgroundRes", "color_EEAF00");
        CustomStyleConfigs.getInstance().changeCustomStyle("26_0_icon_normal_backgroundRes", "c9");
        CustomStyleConfigs.getInstance().changeCustomStyle("28_0_number_color_color", R.color.color_EEAF00);

        CustomStyleConfigs.getInstance().changeCustomStyle("26_0_text_link_color_color", R.color.color_EEAF00);

    }

    /**
     * Registers the credentials for three share platforms. initExtraAppConfigs calls this before
     * UMShareAPI.get.
     */
    private void initShareApp() {

        //微信 appid appsecret
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        //QQ
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");

        //sina
        PlatformConfig.setSinaWeibo("YOUR_SINA_APP_KEY", "YOUR_SINA_APP_SECRET", "http://sns.whalecloud.com/sina2/callback");
    }

    /**
     * 初始化三方sdk
     */
    private void initExtraAppConfigs() {
        initImageLoader();
        initShareApp();
        UMShareAPI.get(this);
        // Analytics setup and installation tracking also run in the secondary-process branch of
        // onCreate, so each process performs them.
        SensorsDataUtils.initSensorsData();
        SensorsDataUtils.trackInstallation();
    }

    /**
     * 初始化app全局变量
     */
    public void initGlobalContext() {
        // 初始化工具类
        AppContextUtils.initApp(this);
        // The BlockCanary UI logger is installed and started only when the PM_ASPECT_LOG metadata
        // flag is on.
        if (ToonMetaData.PM_ASPECT_LOG) { // 开启打印
            BlockCanaryLog.install(this, new AppUiLogContext(this)).start();
        }
        IMContextUtils.initApp(this);
        // Starts the message box service through the router, after the IM context is ready.
        AndroidRouter.open("toon", "messageProvider", "/startBoxService").call();
    }

    public void initCrashReport() {
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(this);
        PackageInfo packageInfo = AppContextUtils.getPackageInfo(this);
        // Without package info, the strategy keeps its defaults for channel, version and package
        // name.
        if (packageInfo != null) {
            strategy.setAppChannel(AppInfoUtil.getChannel());
            // The concatenation turns a null versionName into the text "null" rather than passing
            // null on.
            strategy.setAppVersion("" + packageInfo.versionName);
            strategy.setAppPackageName(packageInfo.packageName);
        }
        // The third argument, false, turns off Bugly's debug mode.
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false, strategy);
    }

    /**
     * 初始化ImageLoader
     */
    public void initImageLoader() {
        File cacheDir = new File(CommonFilePathConfig.DIR_APP_CACHE);
        // Sets up FIFO task order, minimum-priority threads, a bounded memory cache and an
        // unlimited disk cache under the app cache directory.
        ToonImageConfig config = new ToonImageConfig.Builder(getApplicationContext())
                .threadPoolSize(THREAD_POOL_MAX)
                .threadPriority(Thread.MIN_PRIORITY)
                .memoryCache(new ToonUsingFreqLimitedMemoryCache(MEMORY_CACHE_SIZE_MAX))
                .memoryCacheExtraOptions(MAX_IMG_W_FOR_MEMORY_CACHE, MAX_IMG_H_FOR_MEMORY_CACHE)
                .tasksProcessingOrder(ToonImageConfig.TQueueProcessingType.FIFO)
                .diskCache(new ToonUnlimitedDiskCache(cacheDir))
                .build();
        ToonImageLoader.getInstance().init(config);
    }
}
