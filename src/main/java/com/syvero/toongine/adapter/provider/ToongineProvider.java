/*
 * Router entry points, under the "toon" scheme and "toongineProvider" host, that launch the
 * mini-app container activity and answer simple queries. The share-back and scan-code paths turn a
 * URL or scan result into app info and hand it to the app router. When no info results, they log
 * an error and open nothing. setOpenExtraAppInfo fills the shared extra-info map that the
 * container view later polls for its start URL.
 */
package com.syvero.toongine.adapter.provider;

import android.app.Activity;
import android.content.Intent;

import com.syvero.toon.router.provider.app.OpenAppInfo;
import com.syvero.toongine.adapter.ToongineActivity;
import com.syvero.toongine.adapter.bean.ExtraAppInfo;
import com.syvero.toongine.adapter.bean.OpenAppInfoToongine;
import com.syvero.toongine.nativeapi.router.business.AppModuleRouter;
import com.syvero.toongine.nativeapi.share.ShareBackUtil;
import syvero.com.app.appManager.utils.LogUtils;
import com.solbeto.annotations.RouterModule;
import com.solbeto.annotations.RouterPath;
import com.solbeto.router.interfaces.IRouter;

import java.util.Map;

import org.apache.commons.lang3.math.NumberUtils;

@RouterModule(host = "toongineProvider", scheme = "toon")
public class ToongineProvider implements IToongineProvider , IRouter{
    private static final String TAG = ToongineProvider.class.getSimpleName();
    private static final String SHARED_RETURN_ERROR = "shared return error";
    private static final String SCAN_CODE_JUMP_ERROR = "scan code jump error";
    /**
     * Non-zero request code stamped on share-back app info before it is handed to the app router.
     */
    private static final int REQUEST_CODE_FOR_RESULT = 1;

    //小程序页面跳转
    @RouterPath("/openAppAtToongine")
    @Override
    public void openAppAtToongine(Activity activity, OpenAppInfo appInfo){
        LogUtils.d("ToongineProvider","openAppAtToongine is opened!");
        Intent intent = new Intent(activity, ToongineActivity.class);
        intent.putExtra("OPEN_APP_INFO",appInfo);
        // Zero and Integer.MIN_VALUE both mean no result is expected and lead to a plain
        // startActivity. Any other code, for example 5, starts the activity for a result with that
        // code.
        if(appInfo.requestCode != NumberUtils.INTEGER_ZERO && appInfo.requestCode != Integer.MIN_VALUE){
            activity.startActivityForResult(intent,appInfo.requestCode);
        } else {
            activity.startActivity(intent);
        }
    }

    @RouterPath("/shareback")
    @Override
    public void openBackAppAtToongine(Activity activity, String url){
        // The share-back info is built from the URL, and a null result only logs
        // SHARED_RETURN_ERROR.
        OpenAppInfoToongine appInfo = ShareBackUtil.getInstance().getShareBackInfoCopy(activity, url);
        if(appInfo != null){
            appInfo.requestCode = REQUEST_CODE_FOR_RESULT;
            new AppModuleRouter().openAppDisplay(activity,appInfo);
        } else {
            LogUtils.e(TAG, SHARED_RETURN_ERROR);
        }
    }

    /**
     * 扫码回调录入小程序
     * @param context
     * @param data
     */
    @RouterPath("/scanQRCodeBack")
    @Override
    public void openScanQRCodeBackAppAtToongine(Activity context, String data) {
        OpenAppInfoToongine appInfo = ShareBackUtil.getInstance().getScanQRCodeBackInfo(context, data);
        if(appInfo != null){
            new AppModuleRouter().openAppDisplay(context,appInfo);
        } else {
            LogUtils.e(TAG, SCAN_CODE_JUMP_ERROR);
        }
    }

    @RouterPath("/getToongineVer")
    public String getToongineVer(Activity activity) {
        // The version string and build number returned through the router are fixed in code and
        // change only when the code does.
        return "1.0.3";
    }

    @RouterPath("/getToongineBuild")
    public int getToongineBuild(Activity activity) {
        return 2;
    }

    @RouterPath("/setOpenExtraAppInfo")
    public void setOpenInsideAppInfo(Map<String, Object> map) {
        // Clearing first makes the map hold exactly the caller's entries, so keys left from an
        // earlier open do not carry into the next one.
        ExtraAppInfo.extraOpenInfoMap.clear();
        ExtraAppInfo.extraOpenInfoMap.putAll(map);
    }
}
