/*
 * Configures the block monitor by overriding BlockCanaryContext settings: a version-based
 * qualifier, the process id as uid, a 200 ms block threshold, no notification, stopWhenDebugging
 * returning false, a log path, a log file size limit and an upload that does nothing. Each
 * reported block is then written to logcat by onBlock, at a level chosen from its time cost.
 */
package com.syvero.toon.monitor;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.syvero.toon.monitor.blockcanary.BlockCanaryContext;
import com.syvero.toon.monitor.blockcanary.internal.BlockInfo;

import java.io.File;

public class AppUiLogContext extends BlockCanaryContext {

    private static final String TAG = "AppUiLog";

    private final Application appContext;

    public AppUiLogContext(Application application) {
        appContext = application;
    }

    @Override
    public String provideQualifier() {
        // Starts empty, so a failed package lookup returns "" rather than null; on success,
        // versionCode 42 with versionName "1.3" gives "42_1.3".
        String qualifier = "";
        try {
            PackageInfo info = appContext.getPackageManager()
                    .getPackageInfo(appContext.getPackageName(), 0);
            qualifier += info.versionCode + "_" + info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "provideQualifier exception", e);
        }
        return qualifier;
    }

    @Override
    public String provideUid() {
        // This is the process id, not a user id, so the value changes each time the process
        // restarts.
        return String.valueOf(android.os.Process.myPid());
    }

    @Override
    public String provideNetworkType() {
        return super.provideNetworkType();
    }

    @Override
    public int provideMonitorDuration() {
        return 9999;
    }

    @Override
    public int provideBlockThreshold() {
        return 200;
    }

    @Override
    public boolean displayNotification() {
        return false;
    }

    @Override
    public boolean stopWhenDebugging() {
        return false;
    }

    @Override
    public String providePath(){
        return "/toon/toon block/";
    }


    @Override
    public long getLogFileSize(){
        return 8388608;  //日志大小，8M
    }

    @Override
    public void upload(File zippedFile) {
        //do nothing
    }


    @Override
    public void onBlock(Context context, BlockInfo blockInfo) {
        // The checks run from the highest bound down, so each block is logged once: 1200 ms goes
        // to error, 700 ms to warning and 300 ms to debug; anything under 200 ms is not logged.
        if (blockInfo.getTimeCost() >= 1000) {
            Log.e(TAG, blockInfo.toString());
        } else if (blockInfo.getTimeCost() >= 500) {
            Log.w(TAG, blockInfo.toString());
        } else if (blockInfo.getTimeCost() >= 200) {
            Log.d(TAG, blockInfo.toString());
        }
    }

}
