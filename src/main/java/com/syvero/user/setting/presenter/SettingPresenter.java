/*
 * Builds the settings rows and opens the screen behind each one. Each row carries a numeric id
 * that ties it to its action, and the service-phone row also carries the phone number as its
 * value. Every open method and userQuit casts the view's context to an Activity. The view must
 * therefore be backed by one and must not have been released by onDestroyPresenter.
 */
package com.syvero.user.setting.presenter;

import android.app.Activity;

import com.syvero.toon.configs.CommonConfig;
import com.syvero.user.common.tnp.TNPUserCommonSettingItem;
import com.syvero.user.login.config.LoginConfigs;
import com.syvero.user.login.mutual.OpenLoginAssist;
import com.syvero.user.setting.contract.SettingContract;
import com.syvero.user.setting.mutual.OpenSettingAssist;

import java.util.ArrayList;
import java.util.List;

import syvero.com.user.R;

/**
 * Presenter of the settings list: the rows (5 account, 6 messages, 7 common, 8 help and feedback,
 * 9 about, 14 service phone) and where each leads; logout returns to the login screen.
 */
public class SettingPresenter implements SettingContract.Presenter {

    protected SettingContract.View mView;
    protected OpenSettingAssist openSettingAssist;

    public SettingPresenter(Object view) {
        // The view is taken as Object and cast at once, so a view of another type fails here with
        // ClassCastException rather than later.
        mView = (SettingContract.View) view;
        openSettingAssist = new OpenSettingAssist();
    }

    @Override
    public List<TNPUserCommonSettingItem> getListData() {
        List<TNPUserCommonSettingItem> list = new ArrayList<>();
        list.add(new TNPUserCommonSettingItem(5, mView.getContext().getString(R.string.account_setting)));
        list.add(new TNPUserCommonSettingItem(6, mView.getContext().getString(R.string.message_notify_setting)));
        list.add(new TNPUserCommonSettingItem(7, mView.getContext().getString(R.string.common_setting)));
        list.add(new TNPUserCommonSettingItem(8, mView.getContext().getString(R.string.help_feedback)));
        // The about row's title is user_title_2 with CommonConfig.APP_NAME formatted into it.
        list.add(new TNPUserCommonSettingItem(9, String.format(mView.getContext().getString(R.string.user_title_2), CommonConfig.APP_NAME)));
        TNPUserCommonSettingItem phone = new TNPUserCommonSettingItem(14, mView.getContext().getString(R.string.service_phone_title));
        // Only this row gets a value, and no open method here handles id 14.
        phone.setValue(LoginConfigs.SERVICE_PHONE_NUMBER);
        list.add(phone);
        return list;
    }

    private Activity activity() {
        return (Activity) mView.getContext();
    }

    @Override
    public void openPersonalAccount() {
        openSettingAssist.openAccountSetting(activity());
    }

    @Override
    public void openNewMessageSet() {
        openSettingAssist.openNewMessageSet(activity());
    }

    @Override
    public void openCommonSetting() {
        openSettingAssist.openCommonSetting(activity());
    }

    @Override
    public void openPersonalFeedback() {
        openSettingAssist.openHelpAndBack(activity());
    }

    @Override
    public void openAboutToon() {
        openSettingAssist.openAboutToon(activity());
    }

    /**
     * 退出登录：清除用户数据后回到登录页
     */
    @Override
    public void userQuit() {
        // Follows the same sequence as PersonalCenterPresenter.userQyit: clicks off, then the
        // login screen with only the activity set.
        mView.setViewIsClick(false);
        new OpenLoginAssist().openLoginActivity(activity(), null, null, null, 0, null);
    }

    @Override
    public void onDestroyPresenter() {
        mView = null;
    }
}
