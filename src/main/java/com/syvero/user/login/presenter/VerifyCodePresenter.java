/*
 * Drives the code screen. It sends an SMS or voice code for the stored phone and runs a 60-second
 * countdown on the resend button. It then either logs in with the code, or checks the code for a
 * password reset and opens the new-password screen. Both send paths share CodeSentObserver, and
 * the failure paths share showError. Mobile and area code are read from SharedPreferencesUtil on
 * every call. onBackPressed and onDestroyPresenter both cancel the timer, and onDestroyPresenter
 * also unsubscribes and clears mView.
 */
package com.syvero.user.login.presenter;

import android.app.Activity;
import android.os.CountDownTimer;

import com.syvero.network.utils.AppInfoUtil;
import com.syvero.network.utils.errorcode.ErrorCodeUtil;
import com.syvero.toon.common.base.IBaseView;
import com.syvero.toon.common.exception.RxError;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.common.utils.SpecialStartActivitiesUtil;
import com.syvero.toon.common.utils.SysUtils;
import com.syvero.toon.common.utils.ToonMetaData;
import com.syvero.user.common.router.DialogUtilRouter;
import com.syvero.user.common.tnp.TNPUserCheckVCodeBeforeLoginInput;
import com.syvero.user.common.tnp.TNPUserGetVoiceCodeInput;
import com.syvero.user.common.tnp.TNPUserLoginInput;
import com.syvero.user.common.tnp.TNPUserLoginOutput;
import com.syvero.user.common.tnp.TNPUserRegisterOutput;
import com.syvero.user.common.tnp.TNPUserSendVCodeBeforeLoginInput;
import com.syvero.user.common.tnp.TNPUserSendVCodeBeforeLoginOutput;
import com.syvero.user.login.config.LoginConfigs;
import com.syvero.user.login.contract.VerifyCodeContract;
import com.syvero.user.login.model.LoginModel;
import com.syvero.user.login.mutual.OpenLoginAssist;
import com.syvero.user.login.util.LoginUtils;
import com.solbeto.router.Resolve;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import syvero.com.user.R;

/**
 * Verifies the stored phone by an SMS or voice code: type "0" to find the password (then set a new
 * one), type "1" to log in (on a changed device or after a wrong password).
 */
public class VerifyCodePresenter implements VerifyCodeContract.Presenter {

    protected VerifyCodeContract.View mView;
    private VerifyCodeContract.Model mModel;
    protected OpenLoginAssist openLoginAssistant;
    protected LoginUtils loginUtils;
    protected CompositeSubscription mSubscription;
    /**
     * 60 seconds in one-second ticks. It starts each time a send succeeds and is cancelled on a
     * successful login or code check, on back and on destroy.
     */
    protected CountDownTimer mCountDownTimer;

    public VerifyCodePresenter(IBaseView iBaseView) {
        mView = (VerifyCodeContract.View) iBaseView;
        mModel = new LoginModel();
        openLoginAssistant = SpecialStartActivitiesUtil.getInstance().getCurrentVersionObj(OpenLoginAssist.class);
        loginUtils = SpecialStartActivitiesUtil.getInstance().getCurrentVersionObj(LoginUtils.class);
        mSubscription = new CompositeSubscription();
        mCountDownTimer = new CodeCountDownTimer(60 * 1000, 1000);
        // The presenter attaches itself to the view inside its own constructor.
        mView.setPresenter(this);
    }

    @Override
    public void openAgreement() {
        openLoginAssistant.openAgreement((Activity) mView.getContext());
    }

    /**
     * @param type retry count of this number ("0" first send)
     */
    @Override
    public void getMobileAuthCode(String type, String phone, String teleCode) {
        mView.showLoadingDialog(true);
        TNPUserSendVCodeBeforeLoginInput input = new TNPUserSendVCodeBeforeLoginInput();
        input.setMobile(phone);
        input.setTeleCode(teleCode);
        // The caller's type string is sent unchanged as the retry value.
        input.setRetry(type);
        Subscription subscription = mModel.getMobileAuthCode(input).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CodeSentObserver());
        mSubscription.add(subscription);
    }

    @Override
    public void getVoiceCode(String type, String mobile) {
        mView.showLoadingDialog(true);
        TNPUserGetVoiceCodeInput input = new TNPUserGetVoiceCodeInput();
        // Here the type argument is sent as the area code, paired with the mobile.
        input.setTeleCode(type);
        input.setMobile(mobile);
        Subscription subscription = mModel.getVoiceCode(input).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CodeSentObserver());
        mSubscription.add(subscription);
    }

    @Override
    public void showVoiceCodeDialog(final String type, final String mobile) {
        // Two-button dialog whose message is the call prompt followed by the number; its buttons
        // are cancel and ok.
        new DialogUtilRouter().showDialogTwoBtn(mView.getContext(), mView.getContext().getString(R.string.login_call_phone) + mobile,
                mView.getContext().getString(R.string.get_voice_code_title), mView.getContext().getString(R.string.cancel),
                mView.getContext().getString(R.string.ok)).call(new Resolve<Integer>() {
            @Override
            public void call(Integer integer) {
                // Only the result 1 sends the voice request; any other value does nothing.
                if (integer == 1) {
                    getVoiceCode(type, mobile);
                }
            }
        });
    }

    /**
     * 验证码登录（已注册账号）
     */
    @Override
    public void loginWithVCode(String verifyCode) {
        mView.showLoadingDialog(true);
        // The one device id fills uuid, device token and IMEI alike.
        final String deviceId = SharedPreferencesUtil.getInstance().getDeviceId();
        final String teleCode = getTeleCode();
        TNPUserLoginInput input = new TNPUserLoginInput();
        input.setMobile(getMobile());
        input.setUuid(deviceId);
        // The typed code travels in the password field of the login input.
        input.setPassword(verifyCode);
        input.setDeviceToken(deviceId);
        input.setDeviceName(SysUtils.getDeviceName());
        input.setImei(deviceId);
        input.setChannel(AppInfoUtil.getChannel());
        input.setTeleCode(teleCode);
        Subscription subscription = mModel.loginWithVCode(input).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<TNPUserLoginOutput>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        showError(e);
                    }

                    @Override
                    public void onNext(TNPUserLoginOutput output) {
                        if (mView == null || output == null) {
                            return;
                        }
                        // Status "1" logs in. "4" shows the account notice with the service
                        // number. Any other status shows the wrong-code notice and calls
                        // updateEditTextContext.
                        if ("1".equals(output.getStatus())) {
                            mCountDownTimer.cancel();
                            // Login data is saved with the area code read when the request was
                            // built, then the success flag is set, then dealAfterLoginSuccess
                            // runs. The dialog closes only in its callback, so it stays up during
                            // that work.
                            loginUtils.setUserLoginData(output, teleCode);
                            SharedPreferencesUtil.getInstance().putIsLoginSuccess(true);
                            loginUtils.dealAfterLoginSuccess(false, (Activity) mView.getContext(), new LoginUtils.LoginCallBack() {
                                @Override
                                public void LoginCallBack() {
                                    // The callback can run after destroy, hence the null check.
                                    if (mView != null) {
                                        mView.dismissLoadingDialog();
                                    }
                                }
                            });
                        } else if ("4".equals(output.getStatus())) {
                            mView.dismissLoadingDialog();
                            mView.showOneButtonNoticeDialog(mView.getContext().getString(R.string.prompt),
                                    String.format(mView.getContext().getString(R.string.account_exception1), LoginConfigs.SERVICE_PHONE_NUMBER));
                        } else {
                            mView.dismissLoadingDialog();
                            mView.showOneButtonNoticeDialog(mView.getContext().getString(R.string.prompt),
                                    mView.getContext().getString(R.string.login_202_003));
                            mView.updateEditTextContext();
                        }
                    }
                });
        mSubscription.add(subscription);
    }

    /**
     * 找回密码：校验验证码后设置新密码
     *
     * @param phone    验证码
     * @param type     "1" 短信验证码
     * @param teleCode 区号
     */
    @Override
    public void checkAuthCode(String phone, String type, String teleCode) {
        mView.showLoadingDialog(true);
        String deviceId = SharedPreferencesUtil.getInstance().getDeviceId();
        TNPUserCheckVCodeBeforeLoginInput input = new TNPUserCheckVCodeBeforeLoginInput();
        input.setUuid(deviceId);
        input.setDeviceToken(deviceId);
        input.setDeviceName(SysUtils.getDeviceName());
        input.setImei(deviceId);
        // TOON_APP_TYPE is turned into a string by concatenation for fromWhere.
        input.setFromWhere(ToonMetaData.TOON_APP_TYPE + "");
        input.setChannel(AppInfoUtil.getChannel());
        input.setMobile(getMobile());
        input.setMobileVerfiyCode(phone);
        input.setType(type);
        input.setTeleCode(teleCode);
        Subscription subscription = mModel.checkAuthCode(input).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<TNPUserRegisterOutput>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // showError closes the dialog and shows any message; updateEditTextContext
                        // then runs only if the view still exists.
                        showError(e);
                        if (mView != null) {
                            mView.updateEditTextContext();
                        }
                    }

                    @Override
                    public void onNext(TNPUserRegisterOutput output) {
                        if (mView == null || output == null) {
                            return;
                        }
                        // On success the timer stops and setRegisterData stores the reply. The
                        // new-password screen then opens with "0", and SettingPasswordPresenter
                        // there reads the stored mobile and area code.
                        mView.dismissLoadingDialog();
                        mCountDownTimer.cancel();
                        loginUtils.setRegisterData(output);
                        openLoginAssistant.openSettingPassword((Activity) mView.getContext(), "0");
                    }
                });
        mSubscription.add(subscription);
    }

    /**
     * Shared failure handler: it ignores a destroyed view, always closes the dialog, and shows a
     * message only for an RxError, looked up by its code.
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
    public String getTeleCode() {
        // Reads the stored area code on every call; no copy is held here.
        return SharedPreferencesUtil.getInstance().getTeleCode();
    }

    @Override
    public String getSelectTeleCode(String netTeleCode) {
        // Delegates to LoginUtils.selectVerifyCode, not to the selectTeleCode that
        // PhoneNumPresenter uses.
        return loginUtils.selectVerifyCode(netTeleCode);
    }

    @Override
    public String getMobile() {
        return SharedPreferencesUtil.getInstance().getMobile();
    }

    @Override
    public void openForgetPassword() {
        openLoginAssistant.openForgetPassword((Activity) mView.getContext());
    }

    @Override
    public void openPhoneNum(String code, String phone) {
        // The arguments go in a different order here: null first, then the phone before the code.
        openLoginAssistant.openPhoneNum((Activity) mView.getContext(), null, phone, code);
    }

    @Override
    public void cancelCountDownTimer() {
        // Null-safe, so both back and destroy can call it.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }

    /**
     * Back from the code screen: a login ("1") returns to the login screen with the number filled
     * in, a password search ("0") only closes the screen.
     */
    @Override
    public void onBackPressed(String flag, String nextActivity, String type) {
        // The timer is cancelled first in both branches, so no tick reaches a screen that is
        // closing.
        cancelCountDownTimer();
        if ("1".equals(type)) {
            openLoginAssistant.openLoginActivity(mView.getContext(), null, getMobile(), getTeleCode(), 0, null);
        } else {
            ((Activity) mView.getContext()).finish();
        }
    }

    @Override
    public void onDestroyPresenter() {
        // The timer is cancelled before mView is cleared, because its ticks call mView without a
        // null check.
        cancelCountDownTimer();
        if (mSubscription != null) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
        mView = null;
    }

    /**
     * Shared by the SMS and voice sends; errors go through showError.
     */
    private class CodeSentObserver implements Observer<TNPUserSendVCodeBeforeLoginOutput> {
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
            // Any reply, including a null one, updates the view and restarts the countdown; a null
            // reply just shows no notice.
            mView.updateView(true);
            mCountDownTimer.start();
            // strValue "1" shows the send-too-often notice, "2" shows the limit notice, and any
            // other value shows nothing.
            if (output != null && "1".equals(output.getStrValue())) {
                mView.showOneButtonNoticeDialog(mView.getContext().getString(R.string.send_code_often__title_prompt),
                        mView.getContext().getString(R.string.send_code_often_prompt));
            } else if (output != null && "2".equals(output.getStrValue())) {
                mView.showOneButtonNoticeDialog(mView.getContext().getString(R.string.prompt),
                        mView.getContext().getString(R.string.send_code_transfinite_prompt));
            }
        }
    }

    /**
     * Relabels the resend button on each tick.
     */
    private class CodeCountDownTimer extends CountDownTimer {
        CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // For example, with 42500 ms left it shows the again text with "(42)", disabled, in
            // colour c9; integer division drops the fraction.
            mView.updateGetCodeButton(mView.getContext().getString(R.string.again_verify_code) + "(" + millisUntilFinished / 1000 + ")", false, R.color.c9);
        }

        @Override
        public void onFinish() {
            // At zero the button is enabled again, with plain text and colour c1.
            mView.updateGetCodeButton(mView.getContext().getString(R.string.again_verify_code), true, R.color.c1);
        }
    }
}
