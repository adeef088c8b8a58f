/*
 * Presenter for a verification-code screen that reads the stored mobile number from
 * SharedPreferencesUtil and sends it through LoginModel. Requests run on the io scheduler, and
 * results come back on the Android main thread to drive the view's loading dialog, notice dialogs
 * and resend button. getMobileAuthCode asks for a code and then starts a 60-second countdown that
 * locks the resend button. checkAuthCode submits the typed code; on success it stores the returned
 * registration data through LoginUtils and opens the set-password screen. Every request joins one
 * CompositeSubscription, and onDestroyPresenter cancels the timer, drops the view and
 * unsubscribes.
 */
package com.syvero.user.login.presenter;

import android.app.Activity;
import android.os.CountDownTimer;

import com.syvero.network.utils.errorcode.ErrorCodeUtil;
import com.syvero.toon.common.base.IBaseView;
import com.syvero.toon.common.exception.RxError;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.common.utils.SpecialStartActivitiesUtil;
import com.syvero.user.common.tnp.TNPUserCheckVCodeBeforeLoginInput;
import com.syvero.user.common.tnp.TNPUserRegisterOutput;
import com.syvero.user.common.tnp.TNPUserSendVCodeBeforeLoginInput;
import com.syvero.user.common.tnp.TNPUserSendVCodeBeforeLoginOutput;
import com.syvero.user.login.contract.VerifyEmailContract;
import com.syvero.user.login.model.LoginModel;
import com.syvero.user.login.mutual.OpenLoginAssist;
import com.syvero.user.login.util.LoginUtils;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import syvero.com.user.R;

public class VerifyEmailPresenter implements VerifyEmailContract.Presenter {
    protected VerifyEmailContract.View mView;
    private VerifyEmailContract.Model mModel;
    protected CountDownTimer mCountDownTimer;
    protected CompositeSubscription mSubscription;

    protected LoginUtils loginUtils;
    protected OpenLoginAssist openLoginAssistant;

    public VerifyEmailPresenter(IBaseView iBaseView) {
        mView = (VerifyEmailContract.View) iBaseView;
        mModel = new LoginModel();
        // Both helpers are looked up by class through SpecialStartActivitiesUtil and cast to the
        // requested type, so the cast fails if a different type is registered for that class.
        openLoginAssistant = (OpenLoginAssist) SpecialStartActivitiesUtil.getInstance().getCurrentVersionObj(OpenLoginAssist.class);
        // Counts down 60000 ms in 1000 ms steps; onTick divides with integer truncation, so 59999
        // ms remaining shows as 59.
        mCountDownTimer = new CodeCountDownTimer(60 * 1000, 1000);
        mSubscription = new CompositeSubscription();
        loginUtils = (LoginUtils) SpecialStartActivitiesUtil.getInstance().getCurrentVersionObj(LoginUtils.class);
        // Hands this presenter to the view so the view's actions reach checkAuthCode,
        // getMobileAuthCode and the other contract methods.
        mView.setPresenter(this);
    }

    /**
     * 校验验证码
     *
     * @param authCode
     */
    @Override
    public void checkAuthCode(String teleCode, String authCode) {
        // The dialog opened here is closed by checkEmailAuthCodeErrorDeal on error, or by
        // dealAfterResultSuccess only when the output is non-null.
        mView.showLoadingDialog(true);

        String mobile = SharedPreferencesUtil.getInstance().getMobile();

        TNPUserCheckVCodeBeforeLoginInput body = new TNPUserCheckVCodeBeforeLoginInput();
        body.setMobile(mobile);
        body.setMobileVerfiyCode(authCode);
        body.setTeleCode(teleCode);
        body.setType("2");

        Subscription subscribe = mModel.checkEmailAuthCode(body)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<TNPUserRegisterOutput>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        checkEmailAuthCodeErrorDeal(e);
                    }

                    @Override
                    public void onNext(TNPUserRegisterOutput tnpUserRegisterOutput) {
                        dealAfterResultSuccess(tnpUserRegisterOutput);
                    }
                });
        // Kept in the composite so onDestroyPresenter can cut off a request still in flight.
        mSubscription.add(subscribe);

    }

    /**
     * Every error closes the loading dialog, but only an RxError shows a notice, with the user
     * message that ErrorCodeUtil maps from its errorCode, and then asks the view to update its
     * edit text. Any other throwable closes the dialog silently.
     */
    public void checkEmailAuthCodeErrorDeal(Throwable e) {
        if (mView != null) {
            mView.dismissLoadingDialog();

            if (e instanceof RxError) {
                RxError exception = (RxError) e;
                mView.showOneButtonNoticeDialog(mView.getContext().getString(R.string.prompt), ErrorCodeUtil.getMessage(exception.errorCode).userMessage);
                mView.updateEditTextContext();
            }
        }
    }

    /**
     * The registration data is stored before the set-password screen opens with argument "0". Both
     * steps need the view's context to be an Activity.
     */
    public void dealAfterResultSuccess(TNPUserRegisterOutput output) {
        if (mView != null && output != null) {
            mView.dismissLoadingDialog();
            loginUtils.setRegisterData(output);
            openLoginAssistant.openSettingPassword((Activity) mView.getContext(), "0");
        }
    }


    /**
     * 获取邮箱验证码
     */
    @Override
    public void getMobileAuthCode(String teleCode) {
        mView.showLoadingDialog(true);

        String mobile = SharedPreferencesUtil.getInstance().getMobile();

        TNPUserSendVCodeBeforeLoginInput body = new TNPUserSendVCodeBeforeLoginInput();
        body.setMobile(mobile);
        body.setTeleCode(teleCode);

        Subscription subscribe = mModel.getEmailAuthCode(body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<TNPUserSendVCodeBeforeLoginOutput>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mView != null) {
                            mView.dismissLoadingDialog();
                            // The countdown also starts on failure, so the resend button stays
                            // disabled for the full 60 seconds even when no code was sent.
                            mCountDownTimer.start();

                            if (e instanceof RxError) {
                                RxError exception = (RxError) e;
                                mView.showOneButtonNoticeDialog(mView.getContext().getString(R.string.prompt), ErrorCodeUtil.getMessage(exception.errorCode).userMessage);
                            }
                        }
                    }

                    @Override
                    public void onNext(TNPUserSendVCodeBeforeLoginOutput output) {
                        if (mView != null) {
                            mView.dismissLoadingDialog();
                            // Any strValue other than "1" or "2", or a null output, only closes
                            // the dialog and starts the countdown.
                            mCountDownTimer.start();

                            // A strValue of "1" shows the "sending too often" notice, "2" the daily limit.
                            // getStrValue() must not be null here, or equals throws.
                            if (output != null && output.getStrValue().equals("1")) {
                                mView.showOneButtonNoticeDialog(mView.getContext().getString(R.string.send_code_often__title_prompt), mView.getContext().getString(R.string.send_code_often_prompt));
                            } else if (output != null && output.getStrValue().equals("2")) {
                                mView.showOneButtonNoticeDialog(mView.getContext().getString(R.string.prompt), mView.getContext().getString(R.string.send_code_transfinite_prompt));
                            }
                        }
                    }
                });
        mSubscription.add(subscribe);
    }

    @Override
    public String getEmail() {
        return SharedPreferencesUtil.getInstance().getUserEmail();
    }

    @Override
    public String getTeleCode() {
        return SharedPreferencesUtil.getInstance().getTeleCode();
    }

    @Override
    public void openForgetPassword() {
        // Casts the view's context to Activity; a non-Activity context throws ClassCastException
        // here.
        openLoginAssistant.openForgetPassword((Activity) mView.getContext());
    }

    /**
     * 获取验证码按钮倒计时
     */
    private class CodeCountDownTimer extends CountDownTimer {
        CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * For example, with 42000 ms left the button reads the again-verify label followed by
         * "(42)", is disabled and uses color c9.
         */
        @Override
        public void onTick(long millisUntilFinished) {
            mView.updateGetCodeButton(mView.getContext().getString(R.string.again_verify_code) + "(" + millisUntilFinished / 1000 + ")", false
                    , R.color.c9);
        }

        @Override
        public void onFinish() {
            // Restores the plain label, enables the button and switches to color c1 so the user
            // can request a new code.
            mView.updateGetCodeButton(mView.getContext().getString(R.string.again_verify_code), true
                    , R.color.c1);
        }
    }

    @Override
    public void onDestroyPresenter() {
        // The timer is cancelled before mView is cleared, because onTick and onFinish dereference
        // mView without a null check.
        if (null != mCountDownTimer) {
            mCountDownTimer.cancel();
        }
        if (loginUtils != null) {
            loginUtils = null;
        }

        if (null != mView) {
            mView = null;
        }

        if (mSubscription != null) {
            // Unsubscribing stops pending observers from running. The composite is then set to
            // null, so no request may be started after this call.
            mSubscription.unsubscribe();
            mSubscription = null;
        }
    }
}
