package com.syvero.user.provider;

import android.app.Activity;

import com.solbeto.annotations.RouterModule;
import com.solbeto.annotations.RouterPath;
import com.syvero.network.utils.AppInfoUtil;
import com.syvero.toon.common.utils.AppContextUtils;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.common.utils.SysUtils;
import com.syvero.user.common.TNPUserService;
import com.syvero.user.common.tnp.TNPUserUpdateDeviceInfoInput;
import com.syvero.user.common.util.VersionUpdateUtils;
import com.syvero.user.login.mutual.OpenLoginAssist;
import com.syvero.user.setting.mutual.OpenSettingAssist;
import com.syvero.user.setting.util.SettingUtils;

import rx.Observer;
import rx.schedulers.Schedulers;

/**
 * The user module's routes (toon://userProvider/...): version check, device info after an
 * upgrade, logout, the login screen (forced logout) and the settings screen.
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
        SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance();
        TNPUserUpdateDeviceInfoInput input = new TNPUserUpdateDeviceInfoInput();
        input.setUserId(sp.getUserId());
        input.setUuid(sp.getDeviceId());
        input.setDeviceName(SysUtils.getDeviceName());
        input.setChannel(AppInfoUtil.getChannel());
        input.setVersion(SysUtils.getVersion(AppContextUtils.getAppContext()));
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
        new OpenLoginAssist().openLoginActivity(activity, prompt, phone, null, 0, null);
    }

    /**
     * 打开设置
     */
    @RouterPath("/openSetting")
    public void openSetting(Activity activity) {
        new OpenSettingAssist().openSetting(activity);
    }
}
