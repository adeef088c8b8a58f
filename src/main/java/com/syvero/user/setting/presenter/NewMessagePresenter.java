/*
 * Drives the new-message settings screen, and setSwitchData fills its three switches from
 * SharedPreferencesUtil. The details switch goes through the server first; only after success is
 * the preference written and the view told to turn the switch. Sound and vibration are written to
 * preferences straight away. mView is cleared on destroy, and the server callbacks check it before
 * use.
 */
package com.syvero.user.setting.presenter;

import android.view.View;

import com.syvero.network.utils.errorcode.ErrorCodeUtil;
import com.syvero.toon.common.exception.RxError;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.user.setting.contract.NewMessageSetContract;
import com.syvero.user.setting.model.SettingModel;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Presenter of the new-message switches: message details in notifications (kept on the server,
 * the switch turns once it is stored), sound and vibration (on the device).
 */
public class NewMessagePresenter implements NewMessageSetContract.Presenter {

    private NewMessageSetContract.View mView;
    private final SettingModel mModel = new SettingModel();

    public NewMessagePresenter(NewMessageSetContract.View view) {
        mView = view;
    }

    @Override
    public void updateNotificationInfoSwitchStatus(final View view, final boolean isSelected) {
        // If the request fails, neither the preference nor the switch changes, so the screen keeps
        // showing the stored value. Only RxError failures produce a toast; other errors are
        // silent.
        mModel.updateNotificationSwitchStatus(isSelected)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mView != null && e instanceof RxError) {
                            mView.showToast(ErrorCodeUtil.getMessage(((RxError) e).errorCode).userMessage);
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        // The preference is written even if the view is already gone, so the
                        // server-confirmed value is kept for the next time the screen opens.
                        SharedPreferencesUtil.getInstance().setAcceptNotifyMessageDetail(isSelected);
                        if (mView != null) {
                            mView.setSwitchIconStatus(view);
                        }
                    }
                });
    }

    @Override
    public void setAcceptIsSound(boolean isSelected) {
        SharedPreferencesUtil.getInstance().setMessageNotice(isSelected);
    }

    @Override
    public void setVibrateSelected(boolean isSelected) {
        SharedPreferencesUtil.getInstance().setMessageNoticeVibrate(isSelected);
    }

    @Override
    public void setSwitchData() {
        // Needs a live view. It reads each value from the same preference keys that the setters
        // and the server callback write.
        SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance();
        mView.setNotifyMessageDetailStatus(sp.getAcceptNotifyMessageDetail());
        mView.setSoundStatus(sp.isMessageNotice());
        mView.setVibrationStatus(sp.isMessageNoticeVibrate());
    }

    @Override
    public void onDestroyPresenter() {
        mView = null;
    }
}
