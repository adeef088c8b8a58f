/*
 * Handles changing the user's mobile number: requesting a verification code, a resend countdown,
 * input checks and the final update request. The view is attached later through setView, so
 * setView must be called before any other method. getCode sends the code request and starts the
 * 60-second CodeCountDownTimer only after the server answers. That timer updates the view's
 * get-code button every second and re-enables it at the end. setUpdatePhone checks the number and
 * code, then calls updatePhone. On success, updatePhone saves the new number locally and opens the
 * login screen. Request subscriptions are collected in a CompositeSubscription and cancelled in
 * onDestroyPresenter.
 */
package com.syvero.user.setting.presenter;

import android.app.Activity;
import android.os.CountDownTimer;
import android.text.TextUtils;

import com.syvero.network.utils.errorcode.ErrorCodeUtil;
import com.syvero.toon.common.exception.RxError;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.common.utils.skin.ToonResourcesManager;
import com.syvero.user.common.tnp.TNPUserSendVCodeBeforeLoginInput;
import com.syvero.user.common.tnp.TNPUserSendVCodeBeforeLoginOutput;
import com.syvero.user.common.tnp.TNPUserUpdateMobileInput;
import com.syvero.user.login.mutual.OpenLoginAssist;
import com.syvero.user.setting.contract.ChangePhoneNumContract;
import com.syvero.user.setting.model.SettingModel;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import syvero.com.user.R;

public class ChangePhoneNumPresenter implements ChangePhoneNumContract.Presenter {
    protected ChangePhoneNumContract.View mView;
    /**
     * Shared between getCode, which starts or cancels it, and cancelCountDownTimer. A single
     * instance is reused for every send.
     */
    private CountDownTimer mCountDownTimer;
    private ChangePhoneNumContract.Model mModel;
    protected CompositeSubscription mSubscription;

    public ChangePhoneNumPresenter() {
        // 60000 ms in 1000 ms steps gives one onTick roughly every second for one minute, then
        // onFinish.
        this.mCountDownTimer = new CodeCountDownTimer(60000, 1000);
        this.mModel = new SettingModel();
        this.mSubscription = new CompositeSubscription();
    }

    /**
     * Every other method reads mView, so this must run first.
     */
    @Override
    public void setView(ChangePhoneNumContract.View view) {
        this.mView = view;
    }

    @Override
    public void updatePhone(String verifyCode, final String phoneNum, String teleCode, String proveSecret) {
        // Unlike getCode, this shows a loading dialog; the dialog is closed in both callbacks.
        mView.showLoadingDialog(true);

        TNPUserUpdateMobileInput tnpUserChangeMobileInputForm = new TNPUserUpdateMobileInput();
        tnpUserChangeMobileInputForm.setChangeToMobile(phoneNum);
        tnpUserChangeMobileInputForm.setTeleCode(teleCode);
        tnpUserChangeMobileInputForm.setUserId(SharedPreferencesUtil.getInstance().getUserId());
        tnpUserChangeMobileInputForm.setMobileVerfiyCode(verifyCode);
        // proveSecret is sent together with the verification code, both received unchanged from
        // the caller.
        tnpUserChangeMobileInputForm.setSuccessSecret(proveSecret);
        Subscription subscription = mModel.updateMobile(tnpUserChangeMobileInputForm)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(final Throwable e) {
                        if (e instanceof RxError) {
                            RxError rxError = (RxError) e;
                            if (mView != null) {
                                mView.dismissLoadingDialog();
                                mView.showNoIconToast(ErrorCodeUtil.getMessage(rxError.errorCode).userMessage);
                            }
                        }
                    }

                    @Override
                    public void onNext(Object data) {
                        if (mView != null) {
                            mView.dismissLoadingDialog();
                            // The new number is stored locally only after the server accepts the
                            // change. The login screen is then opened with empty string arguments
                            // and 0.
                            SharedPreferencesUtil.getInstance().putMobile(phoneNum);
                            mView.showToast(ToonResourcesManager.getInstance(mView.getContext()).getString("mycard_640_004"));
                            new OpenLoginAssist().openLoginActivity((Activity) mView.getContext(), "", "", "", 0, null);
                        }
                    }
                });
        this.mSubscription.add(subscription);
    }

    @Override
    public void getCode(String phoneNum, String teleCode, String retry) {
        TNPUserSendVCodeBeforeLoginInput tnpUserMobileVerfiyCodeSendInputForm = new TNPUserSendVCodeBeforeLoginInput();
        tnpUserMobileVerfiyCodeSendInputForm.setMobile(phoneNum);
        tnpUserMobileVerfiyCodeSendInputForm.setTeleCode(teleCode);
        // retry is passed to the request unchanged; this presenter does not decide its value.
        tnpUserMobileVerfiyCodeSendInputForm.setRetry(retry);

        Subscription subscription = mModel.getVCode(tnpUserMobileVerfiyCodeSendInputForm)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<TNPUserSendVCodeBeforeLoginOutput>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof RxError) {
                            RxError rxError = (RxError) e;
                            // Stops any countdown still running from an earlier send when this
                            // request fails.
                            mCountDownTimer.cancel();
                            if (mView != null) {
                                mView.showNoIconToast(ErrorCodeUtil.getMessage(rxError.errorCode).userMessage);
                            }
                        }
                    }

                    @Override
                    public void onNext(TNPUserSendVCodeBeforeLoginOutput data) {
                        // The countdown starts when the server answers, not when the button is
                        // tapped. It starts even when the returned state leads to a warning
                        // dialog.
                        mCountDownTimer.start();

                        if (mView != null) {
                            if (data != null) {
                                String sendState = data.getStrValue();
                                // Returned value "1" shows the sent-too-often dialog and "2" shows
                                // the limit-exceeded dialog. Any other value shows nothing beyond
                                // the running countdown.
                                if (sendState.equals("1")) {
                                    mView.showOneButtonNoticeDialog(mView.getContext().getString(R.string.send_code_often__title_prompt), mView.getContext().getString(R.string.send_code_often_prompt));
                                } else if (sendState.equals("2")) {
                                    mView.showOneButtonNoticeDialog(mView.getContext().getString(R.string.prompt), mView.getContext().getString(R.string.send_code_transfinite_prompt));
                                }
                            }
                        }
                    }
                });
        this.mSubscription.add(subscription);
    }

    @Override
    public void loadAuthStatus(String mobile, String changeType, String mac) {

    }

    /**
     * Reads the tele code stored in SharedPreferencesUtil instead of asking the server.
     */
    @Override
    public String getTeleCode() {
        SharedPreferencesUtil sharedPreferencesUtil = SharedPreferencesUtil.getInstance();
        return sharedPreferencesUtil.getTeleCode();
    }

    /**
     * 检测数据
     *
     * @param phoneNum   手机号
     * @param verifyCode 验证码
     * @return 0 表示通过，其他为错误类型
     */
    protected int checkPhoneData(String phoneNum, String verifyCode) {
        // Returns the first failure in this order: 3 for an empty number, 1 for fewer than 11
        // characters, 2 for an empty code, otherwise 0. For example, "1380013" with an empty code
        // returns 1, because the length check runs first.
        if (TextUtils.isEmpty(phoneNum)) {
            return 3;
        }
        if (phoneNum.length() < 11) {
            return 1;
        }
        if (TextUtils.isEmpty(verifyCode)) {
            return 2;
        }
        return 0;
    }

    /**
     * Lets the view stop the countdown. If no countdown is running, CountDownTimer.cancel has no
     * effect.
     */
    @Override
    public void cancelCountDownTimer() {
        if (this.mCountDownTimer != null)
            this.mCountDownTimer.cancel();
    }

    @Override
    public void setUpdatePhone(String verifyCode, String phoneNum, String teleCode, String proveSecret) {
        // The entry point for submitting: only a result of 0 reaches updatePhone.
        int checkResult = checkPhoneData(phoneNum, verifyCode);
        if (checkResult == 0) {
            updatePhone(verifyCode, phoneNum, teleCode, proveSecret);
            return;
        }
        switch (checkResult) {
            case 1:
                // Codes 1 and 3 both show the same phone_error toast, so an empty number and a
                // too-short number look the same to the user.
                mView.showNoIconToast(mView.getContext().getString(R.string.phone_error));
                break;
            case 2:
                // An empty code is reported through the code field's hint instead of a toast.
                mView.setInputCodeHint(mView.getContext().getString(R.string.verify_code_empty));
                break;
            case 3:
                mView.showNoIconToast(mView.getContext().getString(R.string.phone_error));
                break;
            case 4:
                mView.showNoIconToast(mView.getContext().getString(R.string.phone_error));

                break;
        }
    }

    /**
     * Cancels pending requests and releases the view; callbacks that check mView then skip UI
     * work.
     */
    @Override
    public void onDestroyPresenter() {
        if (this.mView != null)
            this.mView = null;
        if (this.mSubscription != null) {
            this.mSubscription.unsubscribe();
            this.mSubscription = null;
        }
    }

    /**
     * A non-static inner class, so it reads the presenter's current mView on every tick.
     */
    private class CodeCountDownTimer extends CountDownTimer {
        CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The seconds shown use integer division, so for example 45300 ms remaining shows
            // "(45)". The button is disabled and drawn with color c9 while counting.
            mView.updateGetCodeButton(mView.getContext().getString(R.string.again_verify_code) + "(" + millisUntilFinished / 1000 + ")", false, R.color.c9);
        }

        @Override
        public void onFinish() {
            // At the end the label loses its number, the button is enabled again and color c1 is
            // restored.
            mView.updateGetCodeButton(mView.getContext().getString(R.string.again_verify_code), true, R.color.c1);
        }
    }

}
