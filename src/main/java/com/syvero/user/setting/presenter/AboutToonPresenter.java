/*
 * Feeds the about screen. The view asks for the rows and the version label. The open methods turn
 * row taps into screen starts through OpenSettingAssist, using the view's context as the activity.
 */
package com.syvero.user.setting.presenter;

import android.app.Activity;

import com.syvero.toon.common.utils.SysUtils;
import com.syvero.user.common.tnp.TNPUserCommonSettingItem;
import com.syvero.user.setting.contract.AboutToonContract;
import com.syvero.user.setting.mutual.OpenSettingAssist;

import java.util.ArrayList;
import java.util.List;

import syvero.com.user.R;

/**
 * Presenter of the about page: the version and the rows -1 new functions and 2 user protocol.
 */
public class AboutToonPresenter implements AboutToonContract.Presenter {

    protected AboutToonContract.View mView;
    private final OpenSettingAssist openSettingAssist = new OpenSettingAssist();

    public AboutToonPresenter(Object view) {
        // The view arrives as an Object and is cast here, so a view of the wrong type fails with a
        // ClassCastException at construction.
        mView = (AboutToonContract.View) view;
    }

    @Override
    public List<TNPUserCommonSettingItem> getListData() {
        List<TNPUserCommonSettingItem> list = new ArrayList<>();
        // Labels are read from the view's context, so this needs an attached view.
        list.add(new TNPUserCommonSettingItem(-1, mView.getContext().getString(R.string.version_introduce)));
        list.add(new TNPUserCommonSettingItem(2, mView.getContext().getString(R.string.user_agreement)));
        return list;
    }

    @Override
    public void openNewFunctionIntroduction() {
        openSettingAssist.openNewFunctionIntroduction((Activity) mView.getContext());
    }

    @Override
    public void openUserProtocolToon() {
        openSettingAssist.openUserAgreement((Activity) mView.getContext());
    }

    @Override
    public void openServiceUserProtocolToon() {
        // Both protocol entries open the same agreement screen.
        openSettingAssist.openUserAgreement((Activity) mView.getContext());
    }

    @Override
    public void setVersionInfo() {
        // A version of "2.3" shows as "V2.3".
        mView.setBuildVersion("V" + SysUtils.getVersion(mView.getContext()));
    }

    @Override
    public void onDestroyPresenter() {
        // Any later call that reaches mView throws a NullPointerException.
        mView = null;
    }
}
