/*
 * Exposes user-module actions as router paths so other modules can reach them by path. Most paths
 * only construct a helper and delegate to it. updateDeviceInfo builds its request from stored user
 * and device values plus the app's channel and version. The two common-list paths share
 * openForResult, which packs the list type and animation ids into a bundle and starts the screen
 * with a request code.
 */
package com.syvero.user.provider;

import android.app.Activity;
import android.os.Bundle;

import com.solbeto.annotations.RouterModule;
import com.solbeto.annotations.RouterPath;
import com.syvero.network.utils.AppInfoUtil;
import com.syvero.toon.common.utils.AppContextUtils;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.common.utils.SpecialStartActivitiesUtil;
import com.syvero.toon.common.utils.SysUtils;
import com.syvero.user.common.TNPUserService;
import com.syvero.user.common.tnp.TNPUserUpdateDeviceInfoInput;
import com.syvero.user.common.util.VersionUpdateUtils;
import com.syvero.user.login.mutual.OpenLoginAssist;
import com.syvero.user.setting.mutual.OpenSettingAssist;
import com.syvero.user.setting.util.SettingUtils;
import com.syvero.user.setting.view.CommonInformationActivity;
import com.syvero.user.setting.view.CommonPositionsActivity;

import rx.Observer;
import rx.schedulers.Schedulers;

/**
 * The user module's routes (toon://userProvider/...): version check, device info after an
 * upgrade, logout, the login screen (forced logout), the settings screen, and the common information
 * and positions picked for a chat.
 */
@RouterModule(host = "userProvider", scheme = "toon")
public class UserProvider {

    public UserProvider() {
    }

    /**
     * 检查新版本
     */
    @RouterPath("/checkVersion")
    public void checkVersion(Activity activity) {
        new VersionUpdateUtils().checkVersion(activity);
    }

    /**
     * 升级后向服务器更新设备信息
     */
    @RouterPath("/updateDeviceInfo")
    public void updateDeviceInfo() {
        // Sends whatever user and device ids are stored in shared preferences at call time.
        SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance();
        TNPUserUpdateDeviceInfoInput input = new TNPUserUpdateDeviceInfoInput();
        input.setUserId(sp.getUserId());
        input.setUuid(sp.getDeviceId());
        input.setDeviceName(SysUtils.getDeviceName());
        input.setChannel(AppInfoUtil.getChannel());
        input.setVersion(SysUtils.getVersion(AppContextUtils.getAppContext()));
        // Subscribed on the io scheduler with an observer that handles nothing, so the route
        // returns at once and neither success nor an error reaches the caller.
        TNPUserService.updateDeviceInfo(input).subscribeOn(Schedulers.io()).subscribe(new Observer<Object>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Object o) {

            }
        });
    }

    /**
     * 退出登录（清除用户数据）
     */
    @RouterPath("/userQuit")
    public void userQuit() {
        new SettingUtils().userQuit();
    }

    /**
     * 打开登录页，prompt 不为空时弹出提示（如被踢下线）
     */
    @RouterPath("/openLoginActivity")
    public void openLoginActivity(Activity activity, String prompt, String phone) {
        // Only activity, prompt and phone come from the caller; the other three arguments are
        // fixed as null, 0 and null.
        new OpenLoginAssist().openLoginActivity(activity, prompt, phone, null, 0, null);
    }

    /**
     * 打开设置
     */
    @RouterPath("/openSetting")
    public void openSetting(Activity activity) {
        new OpenSettingAssist().openSetting(activity);
    }

    /**
     * 常用信息，type 1 选择一条返回（结果 "commonInformationBean"）
     */
    @RouterPath("/openCommonInformationActivity")
    public void openCommonInformationActivity(Activity activity, int type, int requestCode, int enterAnim, int exitAnim) {
        // Example: type 1 with requestCode 7 puts enterCommonInformationListType=1 in the bundle
        // and passes 7 on as the request code.
        openForResult(activity, CommonInformationActivity.class, "enterCommonInformationListType", type, requestCode,
                enterAnim, exitAnim);
    }

    /**
     * 常用地址，type 1 选择一条返回（结果 "tnpUserCommonLocations"）
     */
    @RouterPath("/openCommonPositionActivity")
    public void openCommonPositionActivity(Activity activity, int type, int requestCode, int enterAnim, int exitAnim) {
        // Same as the information route, but the list type goes under enterCommonLocationListType
        // for CommonPositionsActivity.
        openForResult(activity, CommonPositionsActivity.class, "enterCommonLocationListType", type, requestCode,
                enterAnim, exitAnim);
    }

    /**
     * The animation ids go both into the bundle, under enterAnim and exitAnim, and into the start
     * call as a two-element array; typeKey lets each screen read its own list-type extra.
     */
    private static void openForResult(Activity activity, Class<?> screen, String typeKey, int type, int requestCode,
                                      int enterAnim, int exitAnim) {
        Bundle bundle = new Bundle();
        bundle.putInt(typeKey, type);
        bundle.putInt("enterAnim", enterAnim);
        bundle.putInt("exitAnim", exitAnim);
        SpecialStartActivitiesUtil.getInstance().specialStartActivity(activity, bundle, screen, null, 1, requestCode,
                new int[]{enterAnim, exitAnim});
    }
}
