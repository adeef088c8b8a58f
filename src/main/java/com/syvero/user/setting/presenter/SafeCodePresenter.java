/*
 * Drives the security-code screen. getSafeCode asks the server to send a code to the stored phone,
 * then starts a 60-second countdown on the resend button. checkSafeCode verifies the entered code
 * and, by the type given at construction, either logs in or flips login protection. For a flip,
 * switchProtect stores the new state and finishes the screen with it. All requests go into one
 * CompositeSubscription, and the countdown and subscriptions live until onDestroyPresenter stops
 * them before releasing the view.
 */
package com.syvero.user.setting.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.CountDownTimer;

import com.syvero.network.utils.AppInfoUtil;
import com.syvero.network.utils.errorcode.ErrorCodeUtil;
import com.syvero.toon.common.base.IBaseView;
import com.syvero.toon.common.exception.RxError;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.common.utils.SpecialStartActivitiesUtil;
import com.syvero.toon.common.utils.SysUtils;
import com.syvero.toon.common.utils.ToonMetaData;
import com.syvero.user.common.tnp.TNPUserCheckVCodeBeforeLoginInput;
import com.syvero.user.common.tnp.TNPUserRegisterOutput;
import com.syvero.user.common.tnp.TNPUserSendVCodeBeforeLoginInput;
import com.syvero.user.common.tnp.TNPUserSendVCodeBeforeLoginOutput;
import com.syvero.user.common.tnp.TNPUserSetPasswordInput;
import com.syvero.user.login.config.LoginConfigs;
import com.syvero.user.login.model.LoginModel;
import com.syvero.user.login.util.LoginUtils;
import com.syvero.user.setting.contract.SafeCodeContract;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import syvero.com.user.R;

/**
 * Sends a security code to the stored phone and checks it. Type "1" (login on a new device) then
 * logs the user in; type "2" switches the login protection and returns the new state ("status")
 * to the caller.
 */
public class SafeCodePresenter implements SafeCodeContract.Presenter {

    protected SafeCodeContract.View mView;
    private SafeCodeContract.Model mModel;
    private final String type;
    protected CompositeSubscription mSubscription;
    protected CountDownTimer mCountDownTimer;
    /**
     * Starts at -1 and is incremented before each send. The first request therefore sends "0", the
     * second "1", and so on for this presenter's life.
     */
    private int retry = -1;

    public SafeCodePresenter(IBaseView view, String type) {
        mView = (SafeCodeContract.View) view;
        this.type = type;
        mModel = new LoginModel();
        mSubscription = new CompositeSubscription();
        // Runs 60 seconds with one tick per second. Each tick shows the remaining whole seconds
        // and disables the button, and onFinish restores the plain label and enables it. The
        // callbacks reach mView directly, so the timer must be cancelled before mView is cleared,
        // as onDestroyPresenter does.
        mCountDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // With 42,700 ms left, the label ends in "(42)", since the division truncates.
                mView.updateGetCodeButton(mView.getContext().getString(R.string.again_verify_code) + "(" + millisUntilFinished / 1000 + ")", false, R.color.c9);
            }

            @Override
            public void onFinish() {
                mView.updateGetCodeButton(mView.getContext().getString(R.string.again_verify_code), true, R.color.c1);
            }
        };
    }

    @Override
    public String getMobile() {
        return SharedPreferencesUtil.getInstance().getMobile();
    }

    @Override
    public void getSafeCode() {
        mView.showLoadingDialog(true);
        // retry grows on every call, even when an earlier request failed.
        retry++;
        TNPUserSendVCodeBeforeLoginInput input = new TNPUserSendVCodeBeforeLoginInput();
        input.setMobile(getMobile());
        input.setTeleCode(SharedPreferencesUtil.getInstance().getTeleCode());
        input.setRetry(retry + "");
        Subscription subscription = mModel.getMobileAuthCode(input).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<TNPUserSendVCodeBeforeLoginOutput>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        showError(e);
                    }

                    @Override
                    public void onNext(TNPUserSendVCodeBeforeLoginOutput output) {
                        if (mView == null) {
                            return;
                        }
                        mView.dismissLoadingDialog();
                        // The countdown starts only once the server has answered, not when the
                        // request is sent. A failed send does not start it.
                        mCountDownTimer.start();
                        // For a strValue of "1" or "2", the countdown still runs and a one-button
                        // notice is shown in addition.
                        if (output != null && ("1".equals(output.getStrValue()) || "2".equals(output.getStrValue()))) {
                            mView.showOneButtonNoticeDialog(mView.getContext().getString(R.string.send_code_often__title_prompt),
                                    mView.getContext().getString(R.string.send_code_often_prompt));
                        }
                    }
                });
        mSubscription.add(subscription);
    }

    @Override
    public void checkSafeCode(String code) {
        mView.showLoadingDialog(true);
        String deviceId = SharedPreferencesUtil.getInstance().getDeviceId();
        final String teleCode = SharedPreferencesUtil.getInstance().getTeleCode();
        TNPUserCheckVCodeBeforeLoginInput input = new TNPUserCheckVCodeBeforeLoginInput();
        input.setUuid(deviceId);
        input.setDeviceToken(deviceId);
        input.setImei(deviceId);
        input.setDeviceName(SysUtils.getDeviceName());
        input.setFromWhere(ToonMetaData.TOON_APP_TYPE + "");
        input.setChannel(AppInfoUtil.getChannel());
        input.setMobile(getMobile());
        input.setMobileVerfiyCode(code);
        // The request always carries type "1". The presenter's own type only decides, in onNext,
        // what follows a successful check.
        input.setType("1");
        input.setTeleCode(teleCode);
        Subscription subscription = mModel.safeCheckAuthCode(input).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<TNPUserRegisterOutput>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        showError(e);
                        if (mView != null) {
                            // This runs after showError, so the loading dialog is already gone
                            // when the input is updated.
                            mView.updateEditTextContext();
                        }
                    }

                    @Override
                    public void onNext(TNPUserRegisterOutput output) {
                        if (mView == null || output == null) {
                            return;
                        }
                        // Stops the countdown now that the code is accepted. The loading dialog
                        // stays up and is dismissed when switchProtect or login completes.
                        mCountDownTimer.cancel();
                        if ("2".equals(type)) {
                            switchProtect();
                        } else {
                            login(output);
                        }
                    }
                });
        mSubscription.add(subscription);
    }

    private void login(TNPUserRegisterOutput output) {
        // LoginUtils is looked up by class, and the login flag is stored before
        // dealAfterLoginSuccess runs. The loading dialog is closed only in its callback.
        LoginUtils loginUtils = SpecialStartActivitiesUtil.getInstance().getCurrentVersionObj(LoginUtils.class);
        loginUtils.setRegisterData(output);
        SharedPreferencesUtil.getInstance().putIsLoginSuccess(true);
        loginUtils.dealAfterLoginSuccess(false, (Activity) mView.getContext(), new LoginUtils.LoginCallBack() {
            @Override
            public void LoginCallBack() {
                if (mView != null) {
                    mView.dismissLoadingDialog();
                }
            }
        });
    }

    private void switchProtect() {
        // The target state is the opposite of the stored one: a stored true sends
        // SWITCH_STATUS_OFF, and a stored false sends SWITCH_STATUS_ON.
        final boolean on = !SharedPreferencesUtil.getInstance().getSetPasswordSwitch();
        TNPUserSetPasswordInput input = new TNPUserSetPasswordInput();
        input.setMobile(getMobile());
        input.setTeleCode(SharedPreferencesUtil.getInstance().getTeleCode());
        input.setStatus(on ? LoginConfigs.SWITCH_STATUS_ON : LoginConfigs.SWITCH_STATUS_OFF);
        Subscription subscription = mModel.setSwitchStatus(input).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        showError(e);
                    }

                    @Override
                    public void onNext(Object o) {
                        if (mView == null) {
                            return;
                        }
                        mView.dismissLoadingDialog();
                        // The preference is updated only after the server accepts the change, so a
                        // failure keeps the old state. The caller reads the same value from the
                        // "status" extra.
                        SharedPreferencesUtil.getInstance().putSetPasswordSwitch(on);
                        Activity activity = (Activity) mView.getContext();
                        activity.setResult(Activity.RESULT_OK, new Intent().putExtra("status", on));
                        activity.finish();
                    }
                });
        mSubscription.add(subscription);
    }

    /**
     * Shared by all three requests and skipped after destroy. It always dismisses the loading
     * dialog, but only an RxError yields a message dialog; other failures close silently.
     */
    private void showError(Throwable e) {
        if (mView == null) {
            return;
        }
        mView.dismissLoadingDialog();
        if (e instanceof RxError) {
            mView.showOneButtonNoticeDialog(mView.getContext().getString(R.string.prompt),
                    ErrorCodeUtil.getMessage(((RxError) e).errorCode).userMessage);
        }
    }

    @Override
    public void onDestroyPresenter() {
        // Cancelled before mView is cleared because the tick callbacks use mView. Unsubscribing
        // stops pending responses, and the null check makes a second call harmless.
        mCountDownTimer.cancel();
        if (mSubscription != null) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
        mView = null;
    }
}
