/*
 * Fills the account screen from values in SharedPreferencesUtil and opens the screens that change
 * them. Getters read the stored value on every call, so the view shows current data when it asks
 * again after another screen returns. The login protection switch goes through the security code
 * screen with type "2".
 */
package com.syvero.user.setting.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.user.login.mutual.OpenLoginAssist;
import com.syvero.user.setting.contract.AccountSettingContract;
import com.syvero.user.setting.mutual.OpenSettingAssist;

/**
 * Presenter of account and security, from what login stored. The login protection switch is
 * changed after a security code (result 1111 "status"); a new password is set on the set-password
 * screen. No screen of the app sets an e-mail or security questions, so those rows open nothing.
 */
public class AccountSettingPresenter implements AccountSettingContract.Presenter {

    protected AccountSettingContract.View mView;
    protected OpenSettingAssist openSettingAssist = new OpenSettingAssist();

    public AccountSettingPresenter(Object view) {
        mView = (AccountSettingContract.View) view;
    }

    private Activity activity() {
        // The view's context must be an Activity, because the screens are started from it.
        return (Activity) mView.getContext();
    }

    @Override
    public String getEmail() {
        return SharedPreferencesUtil.getInstance().getUserEmail();
    }

    @Override
    public void getEmailStatus() {
        // A missing or empty stored e-mail counts as not set.
        mView.updateEmail(!TextUtils.isEmpty(getEmail()));
    }

    @Override
    public boolean getLoginPwd() {
        return SharedPreferencesUtil.getInstance().getSetLoginPwd();
    }

    @Override
    public String getPhone() {
        return SharedPreferencesUtil.getInstance().getMobile();
    }

    @Override
    public boolean getSafeQuestion() {
        return SharedPreferencesUtil.getInstance().getSafeQuestion();
    }

    @Override
    public String getTeleCode() {
        return SharedPreferencesUtil.getInstance().getTeleCode();
    }

    @Override
    public void openChangePassword() {
        new OpenLoginAssist().openSettingPassword(activity(), "1");
    }

    @Override
    public void openChangePhoneNum() {
        openSettingAssist.openChangePhoneNum(activity());
    }

    @Override
    public void openSetBirthday() {
    }

    @Override
    public void openSetEmail() {
    }

    @Override
    public void showSwitchStatus() {
        // Does not change the switch itself; the view shows the stored state again through
        // updateImage.
        openSettingAssist.openSetSafeCode(activity(), null, "2");
    }

    @Override
    public void updateImage() {
        // Reads the stored switch, so the image matches the value last saved on the device.
        mView.updateSwitchBg(SharedPreferencesUtil.getInstance().getSetPasswordSwitch());
    }

    @Override
    public void onDestroyPresenter() {
        mView = null;
    }
}
