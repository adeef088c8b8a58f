/*
 * Drives phone-number login by verification code: it requests SMS or voice codes, checks whether
 * the number is registered, and then either logs in an existing account or registers a new one
 * with the same code. Every request goes through mModel as an Rx stream subscribed on an io
 * thread. Each request's Subscription is collected in mSubscription so that onDestroyPresenter can
 * cancel them together. Callbacks test mView because onDestroyPresenter sets it to null. Paths
 * that receive results on io threads post their dialogs to the main thread through ThreadPool's
 * main handler. A sixty-second countdown starts after each code is sent and feeds the remaining
 * time back to the view's code button.
 */
package com.syvero.user.login.presenter;

import android.app.Activity;
import android.os.CountDownTimer;
import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.syvero.network.utils.AppInfoUtil;
import com.syvero.network.utils.errorcode.ErrorCodeUtil;
import com.syvero.toon.common.base.IBaseView;
import com.syvero.toon.common.exception.RxError;
import com.syvero.toon.common.utils.AppContextUtils;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.common.utils.SpecialStartActivitiesUtil;
import com.syvero.toon.common.utils.SysUtils;
import com.syvero.toon.common.utils.ThreadPool;
import com.syvero.toon.common.utils.ToonMetaData;
import com.syvero.toon.common.utils.skin.ToonResourcesManager;
import com.syvero.toon.log.TNLLogger;
import com.syvero.toon.third.sensors.utils.SensorsDataUtils;
import com.syvero.user.common.router.DialogUtilRouter;
import com.syvero.user.common.tnp.TNPUserCheckRegisterBeforeLoginInput;
import com.syvero.user.common.tnp.TNPUserCheckRegisterBeforeLoginOutput;
import com.syvero.user.common.tnp.TNPUserCheckVCodeBeforeLoginInput;
import com.syvero.user.common.tnp.TNPUserGetVoiceCodeInput;
import com.syvero.user.common.tnp.TNPUserLoginInput;
import com.syvero.user.common.tnp.TNPUserLoginOutput;
import com.syvero.user.common.tnp.TNPUserRegisterOutput;
import com.syvero.user.common.tnp.TNPUserSendVCodeBeforeLoginInput;
import com.syvero.user.common.tnp.TNPUserSendVCodeBeforeLoginOutput;
import com.syvero.user.login.config.LoginConfigs;
import com.syvero.user.login.contract.LoginByCodeContract;
import com.syvero.user.login.model.LoginModel;
import com.syvero.user.login.mutual.OpenLoginAssist;
import com.syvero.user.login.util.LoginUtils;
import com.solbeto.router.Resolve;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import syvero.com.user.R;

/**
 * Presenter for the code-login screen; it owns the model, the two countdown timers and the
 * subscription group. The view it is given must implement LoginByCodeContract.View, or the cast in
 * the constructor fails.
 */
@NBSInstrumented
public class LoginByCodePresenter implements LoginByCodeContract.Presenter {

    /**
     * Version-specific login helper that stores user data and finishes login; onDestroyPresenter
     * sets it to null.
     */
    protected LoginUtils loginUtils;
    /**
     * Screen callback target; onDestroyPresenter sets it to null, which is why the asynchronous
     * callbacks test it before use.
     */
    protected LoginByCodeContract.View mView;
    private LoginByCodeContract.Model mModel;
    /**
     * Collects every request subscription so onDestroyPresenter can unsubscribe all pending
     * requests in one call.
     */
    protected CompositeSubscription mSubscription;
    /**
     * Resend countdown, started after an SMS or voice code is sent and cancelled when an existing
     * account logs in successfully.
     */
    protected CountDownTimer mCountDownTimer;
    /**
     * Created only by showTime for the call reminder; it reports through the same view method as
     * mCountDownTimer.
     */
    protected CountDownTimer mShowCountDownTimer;

    public LoginByCodePresenter(IBaseView iBaseView) {
        this.mView = (LoginByCodeContract.View) iBaseView;
        mModel = new LoginModel();
        // 60 * 1000 = 60000 ms in total with a tick every 1000 ms, so the view gets about one
        // update per second before onFinish reports 0.
        mCountDownTimer = new CodeCountDownTimer(60 * 1000, 1000);
        // The helper comes from the start-activities utility rather than from direct construction,
        // so its concrete type depends on what that utility returns for the current version.
        loginUtils = (LoginUtils) SpecialStartActivitiesUtil.getInstance().getCurrentVersionObj(LoginUtils.class);
        mSubscription = new CompositeSubscription();
        // Registering with the view last means the view only ever sees a presenter whose model,
        // timer and subscription group already exist.
        mView.setPresenter(this);
    }

    /**
     * 获取短信验证码
     */
    @Override
    public void getMobileAuthCode(String teleCode, String retryValue, String mobileType, String phone) {
        //获取验证码打点
        if (mobileType.equals("2")) {
            // Event logging runs before the request. mobileType must be non-null, because equals
            // is called on it. retryValue must parse as a decimal integer, or Integer.parseInt
            // throws NumberFormatException.
            TNLLogger.OptInfoSubmit(AppContextUtils.getAppContext(), null, "1", "YZC0005", null, null, "4");
        }

        //如果是重发验证码，mobileType = 0
        if (Integer.parseInt(retryValue) >= 1 && TextUtils.equals("0", mobileType)) {
            // Example: retryValue "2" with mobileType "0" logs this event, while retryValue "0"
            // with mobileType "0" logs nothing here.
            TNLLogger.OptInfoSubmit(AppContextUtils.getAppContext(), null, "1", "YDL0005", null, null, "4");
        }

        // Whichever of onError or onNext fires closes this dialog, as long as mView is still set.
        mView.showLoadingDialog(true);

        TNPUserSendVCodeBeforeLoginInput tnpUserSendVCodeBeforeLoginInput = new TNPUserSendVCodeBeforeLoginInput();
        tnpUserSendVCodeBeforeLoginInput.setMobile(phone);
        tnpUserSendVCodeBeforeLoginInput.setTeleCode(teleCode);
        tnpUserSendVCodeBeforeLoginInput.setRetry(retryValue);
        // The request runs on an io thread and results arrive on the Android main thread, so these
        // callbacks may touch the view directly.
        Subscription subscription = mModel.getMobileAuthCode(tnpUserSendVCodeBeforeLoginInput).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<TNPUserSendVCodeBeforeLoginOutput>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mView != null) {// UI挂了也要收到错误事件，所以mView也有可能为空
                            mView.dismissLoadingDialog();
                            // Only an RxError carries an error code that can be mapped to a user
                            // message; any other throwable just closes the loading dialog with no
                            // notice.
                            if (e instanceof RxError) {
                                RxError error = (RxError) e;
                                mView.showOneButtonNoticeDialog(mView.getContext().getString(R.string.prompt),
                                        ErrorCodeUtil.getMessage(error.errorCode).userMessage);
                            }
                        }
                    }

                    @Override
                    public void onNext(TNPUserSendVCodeBeforeLoginOutput tnpUserSendVCodeBeforeLoginOutput) {
                        if (mView == null) {
                            return;
                        }
                        mView.dismissLoadingDialog();
                        // The SMS prompt hint is used here, while getVoiceCode sets the voice
                        // prompt, so the hint shows which channel sent the last code.
                        mView.updateCodeEtHint(mView.getContext().getString(R.string.input_message_code));
                        //发送验证吗之后，会启动一分钟的倒计时
                        mCountDownTimer.start();

                        // The countdown has already started by this point, so even a null response
                        // locks the resend button for the full minute.
                        if (tnpUserSendVCodeBeforeLoginOutput == null) {
                            return;
                        }
                        //如果返回的strValue为1表明请求频率过快时，弹框提示用户短信验证码发送频率过快
                        String strValue = tnpUserSendVCodeBeforeLoginOutput.getStrValue();

                        // getStrValue must be non-null whenever the output is non-null. Any value
                        // other than "1" or "2" shows no dialog.
                        if (strValue.equals("1")) {
                            mView.showOneButtonNoticeDialog(mView.getContext().getString(R.string.send_code_often__title_prompt),
                                    mView.getContext().getString(R.string.send_code_often_prompt));

                        } else if (strValue.equals("2")) {
                            //如果返回的strValue为2表明请求次数到达上限时，弹框提示用户短信验证码发送次数到达上限
                            mView.showOneButtonNoticeDialog(mView.getContext().getString(R.string.prompt),
                                    mView.getContext().getString(R.string.send_code_transfinite_prompt));
                        }
                    }
                });

        // Tracking the subscription lets onDestroyPresenter cancel the request if the screen
        // closes before it returns.
        mSubscription.add(subscription);
    }

    /**
     * 登录页面，验证码登录
     *
     * @param phoneNum
     * @param verify
     * @param mCountry
     */
    @Override
    public void loginWithVCode(String phoneNum, String verify, String mCountry) {
        // Code login always starts with the registration check; its outcome decides between plain
        // login and registering with the same code.
        checkPhone(mCountry, phoneNum, verify);
    }

    /**
     * 校验手机号码是否已经注册
     *
     * @param phoneNum
     */
    public void checkPhone(final String mCountry, final String phoneNum, String verify) {

        // The dialog opened here stays up through checkPhone, commonLogin or registerLogin. It is
        // closed by whichever later step reports success or failure.
        mView.showLoadingDialog(true);
        TNPUserCheckRegisterBeforeLoginInput input = new TNPUserCheckRegisterBeforeLoginInput();
        input.setMobile(phoneNum);
        input.setTeleCode(mCountry);
        // The stored device id identifies this install to the registration check; the later login
        // and register requests reuse the same id.
        input.setUuid(SharedPreferencesUtil.getInstance().getDeviceId());
        // Both subscribe and observe are on io threads here, so onNext continues the chain off the
        // main thread and any view work must be posted to the main handler.
        Subscription mSub = mModel.checkPhone(input).subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
                .subscribe(new Observer<TNPUserCheckRegisterBeforeLoginOutput>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(final Throwable e) {
                        //子线程切换到主线程刷新UI
                        if (mView != null) {
                            // The error is posted to the main looper because this callback arrives
                            // on an io thread.
                            ThreadPool.getMainHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    mView.dismissLoadingDialog();
                                    if (e instanceof RxError) {
                                        RxError error = (RxError) e;
                                        mView.showOneButtonNoticeDialog(mView.getContext().getString(R.string.prompt),
                                                ErrorCodeUtil.getMessage(error.errorCode).userMessage);
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onNext(TNPUserCheckRegisterBeforeLoginOutput tnpUserCheckRegisterBeforeLoginOutput) {
                        if (tnpUserCheckRegisterBeforeLoginOutput == null) {
                            return;
                        }
                        // The check result and country code are handed to loginUtils, and the
                        // first-start flag is cleared, before branching on account state.
                        if (mView != null) {
                            //保存用户数据
                            loginUtils.putUserData(tnpUserCheckRegisterBeforeLoginOutput, mCountry);
                            SharedPreferencesUtil.getInstance().putIsFirstStart(false);
                            // This call, and any request it starts, still runs on the io thread
                            // that delivered onNext.
                            isRegisterOrLogin(tnpUserCheckRegisterBeforeLoginOutput, mCountry, phoneNum, verify);
                        }
                    }
                });

        mSubscription.add(mSub);
    }

    /**
     * Records analytics, then branches on accountState. Example: "1" logs the login event and
     * calls commonLogin. "2" posts the account-exception notice with the service phone number.
     * "0", or any other value, falls to the default branch and registers.
     */
    private void isRegisterOrLogin(TNPUserCheckRegisterBeforeLoginOutput tnpUserCheckRegisterBeforeLoginOutput,
                                   String mCountry, String phoneNum, String verify) {

        String accountState = tnpUserCheckRegisterBeforeLoginOutput.getAccountState();//0未注册；1已注册；2账号异常
        try {
            // The register label is used only for "0"; every other state, including "2", is
            // tracked with the login label. A JSONException only skips tracking, and the branching
            // below still runs.
            JSONObject properties = new JSONObject();
            properties.put("mobile", phoneNum);
            properties.put("login_type", TextUtils.equals(accountState, "0") ? "注册" : "登录");
            SensorsDataUtils.track("RegStart", properties);
            SensorsDataUtils.track("RegSendVerCode", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        switch (accountState) {
            case "1":
                //登录打点
                TNLLogger.OptInfoSubmit(AppContextUtils.getAppContext(), null, "1", "YDL0007", null, null, "4");
                //已注册，一般登录
                commonLogin(phoneNum, verify, mCountry);
                break;
            // Posted to the main handler because this method runs on an io thread; the mView check
            // inside covers a destroy that happens before the post runs.
            case "2":
                //账号异常状态
                ThreadPool.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (mView == null) {
                            return;
                        }
                        mView.dismissLoadingDialog();
                        mView.showOneButtonNoticeDialog(mView.getContext().getString(R.string.prompt),
                                String.format(mView.getContext().getString(R.string.account_exception1),
                                        LoginConfigs.SERVICE_PHONE_NUMBER));
                    }
                });
                break;
            default:
                //注册登录
                //手机号码注册打点
                TNLLogger.OptInfoSubmit(AppContextUtils.getAppContext(), null, "1", "YZC0001", null, null, "4");
                // The same code the user typed is checked and used to create the account in one
                // request.
                registerLogin(phoneNum, verify, mCountry);
                break;
        }
    }

    //已注册，通用登录
    public void commonLogin(final String phoneNum, String verify, final String mCountry) {
        // Logs in an existing account. The SMS code travels in the password field, and the one
        // device id fills the uuid, device token and IMEI fields alike.
        final String mDeviceId = SharedPreferencesUtil.getInstance().getDeviceId();
        TNPUserLoginInput input = new TNPUserLoginInput();
        input.setMobile(phoneNum);
        input.setUuid(mDeviceId);
        input.setPassword(verify);
        input.setDeviceToken(mDeviceId);
        input.setDeviceName(SysUtils.getDeviceName());
        input.setImei(mDeviceId);
        input.setChannel(AppInfoUtil.getChannel());
        input.setTeleCode(mCountry);
        Subscription mSub =
                mModel.loginWithVCode(input).
                        subscribeOn(Schedulers.io()).
                        observeOn(Schedulers.io()).
                        subscribe(new Observer<TNPUserLoginOutput>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(final Throwable e) {
                                // mView is checked here before posting because
                                // loginWithPasswordErrorDeal uses mView without testing it.
                                if (mView != null) {
                                    ThreadPool.getMainHandler().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            loginWithPasswordErrorDeal(e);

                                        }
                                    });
                                }
                            }

                            @Override
                            public void onNext(TNPUserLoginOutput tnpUserLoginOutput) {
                                // onNext runs on an io thread; dealAfterResultSuccess posts its
                                // own dialogs to the main looper.
                                dealAfterResultSuccess(tnpUserLoginOutput, mCountry);
                            }
                        });

        mSubscription.add(mSub);
    }

    /**
     * Error handler for the login request; it expects the main thread and a non-null mView.
     * Failures that are not RxError only close the dialog.
     */
    public void loginWithPasswordErrorDeal(Throwable e) {
        mView.dismissLoadingDialog();
        if (e instanceof RxError) {
            RxError error = (RxError) e;
            mView.showOneButtonNoticeDialog(mView.getContext().getString(R.string.prompt),
                    ErrorCodeUtil.getMessage(error.errorCode).userMessage);
        }
    }

    /**
     * Maps the login status to an outcome. "1" completes login. "2" and "3" show the same notice
     * and clear the code field. "4" shows the account-exception notice. Any other status, such as
     * "5", matches no case, so nothing runs and the loading dialog stays open.
     */
    public void dealAfterResultSuccess(TNPUserLoginOutput tnpUserLoginOutput, String mCountry) {
        if (tnpUserLoginOutput == null || mView == null) {
            return;
        }
        String retStatus = tnpUserLoginOutput.getStatus();
        switch (retStatus) {
            case "1":
                //登录成功
                dealAfterLoginSuccess(tnpUserLoginOutput, mCountry);
                break;
            case "2":
            case "3":
                ThreadPool.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        mView.dismissLoadingDialog();
                        // This message is looked up by key through the skin resource manager
                        // instead of from R.string.
                        mView.showOneButtonNoticeDialog(mView.getContext().getString(R.string.prompt),
                                ToonResourcesManager.getInstance(mView.getContext()).getString("login_202_003"));
                        mView.updateEditTextContext();
                    }
                });
                break;
            case "4":
                ThreadPool.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        mView.dismissLoadingDialog();
                        mView.showOneButtonNoticeDialog(mView.getContext().getString(R.string.prompt),
                                String.format(mView.getContext().getString(R.string.account_exception1),
                                        LoginConfigs.SERVICE_PHONE_NUMBER));
                    }
                });
                break;
        }
    }


    /**
     * Finishes login for an existing account; when called from commonLogin it runs on an io
     * thread. The resend countdown is cancelled first so no more ticks reach the view. The view's
     * context must be an Activity because of the cast.
     */
    public void dealAfterLoginSuccess(TNPUserLoginOutput tnpUserLoginOutput, String mCountry) {
        mCountDownTimer.cancel();//取消倒计时
        loginUtils.setUserLoginData(tnpUserLoginOutput, mCountry);
        // The login-success flag is set before the helper's post-login step and its callback run.
        SharedPreferencesUtil.getInstance().putIsLoginSuccess(true);
        // false marks a login of an existing account, while the register path passes true. The
        // loading dialog is closed only from the helper's callback.
        loginUtils.dealAfterLoginSuccess(false, (Activity) mView.getContext(), new LoginUtils.LoginCallBack() {
            @Override
            public void LoginCallBack() {
                mView.dismissLoadingDialog();
            }
        });
    }


    //去注册==注册登录
    private void registerLogin(final String phoneNum, String verify, final String mCountry) {
        // Logs the registration event with the phone number as JSON. A JSONException here only
        // leaves the object empty, and the request still goes out.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("mobile_phone", phoneNum);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TNLLogger.OptInfoSubmit(AppContextUtils.getAppContext(), null, "1", "YZC0002", null,
                NBSJSONObjectInstrumentation.toString(jsonObject), "4");

        // The device id again fills uuid, device token and IMEI. type is fixed at "1", and
        // fromWhere carries the app type constant as a string.
        TNPUserCheckVCodeBeforeLoginInput loginVCodeInput = new TNPUserCheckVCodeBeforeLoginInput();
        final String DeviceId = SharedPreferencesUtil.getInstance().getDeviceId();
        loginVCodeInput.setUuid(DeviceId);
        loginVCodeInput.setDeviceToken(DeviceId);
        loginVCodeInput.setDeviceName(SysUtils.getDeviceName());
        loginVCodeInput.setImei(DeviceId);
        loginVCodeInput.setFromWhere(ToonMetaData.TOON_APP_TYPE + "");
        loginVCodeInput.setChannel(AppInfoUtil.getChannel());
        loginVCodeInput.setMobile(phoneNum);
        loginVCodeInput.setMobileVerfiyCode(verify);
        loginVCodeInput.setType("1");
        loginVCodeInput.setTeleCode(mCountry);
        // Results come back on the main thread, so checkAuthCodeErrorDeal and the register
        // overload of dealAfterLoginSuccess can use the view directly.
        Subscription mSub = mModel.checkAuthCode(loginVCodeInput).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Observer<TNPUserRegisterOutput>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        checkAuthCodeErrorDeal(e);
                    }

                    @Override
                    public void onNext(TNPUserRegisterOutput tnpUserRegisterOutput) {
                        dealAfterLoginSuccess(tnpUserRegisterOutput);
                    }
                });
        mSubscription.add(mSub);
    }

    /**
     * On an RxError it shows the mapped message and clears the code field so a fresh code can be
     * typed. Other throwables only close the dialog.
     */
    public void checkAuthCodeErrorDeal(Throwable e) {
        if (mView == null) {
            return;
        }
        mView.dismissLoadingDialog();
        if (e instanceof RxError) {
            RxError error = (RxError) e;
            mView.showOneButtonNoticeDialog(mView.getContext().getString(R.string.prompt),
                    ErrorCodeUtil.getMessage(error.errorCode).userMessage);
            mView.updateEditTextContext();//清空验证码
        }
    }

    /**
     * Register-path overload: it saves the registration result, marks login success and passes
     * true to the helper. Its callback closes the dialog and opens card creation with "0". Unlike
     * the login overload, it does not cancel mCountDownTimer.
     */
    public void dealAfterLoginSuccess(TNPUserRegisterOutput tnpUserRegisterOutput) {

        if (mView == null || tnpUserRegisterOutput == null) {
            return;
        }
        loginUtils.setRegisterData(tnpUserRegisterOutput);
        SharedPreferencesUtil.getInstance().putIsLoginSuccess(true);
        loginUtils.dealAfterLoginSuccess(true, (Activity) mView.getContext(), new LoginUtils.LoginCallBack() {
            @Override
            public void LoginCallBack() {
                mView.dismissLoadingDialog();
                OpenLoginAssist assist = new OpenLoginAssist();
                assist.openCreateCard((Activity) mView.getContext(), "0");
            }
        });
    }


    /**
     * Both mCountDownTimer and mShowCountDownTimer are instances of this class, so they drive the
     * same view method for the code button.
     */
    private class CodeCountDownTimer extends CountDownTimer {

        CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // millisUntilFinished counts down from the start value, for example near 60000 and
            // then near 59000 for the resend timer.
            mView.updateGetCodeButton(millisUntilFinished);
        }

        @Override
        public void onFinish() {
            // Reporting 0 tells the view that the countdown is over.
            mView.updateGetCodeButton(0);
        }
    }

    /**
     * 手机号输入第二步 取消
     */
    @Override
    public void cancelCountDownTimer() {
        // mCountDownTimer is created in the constructor, but mShowCountDownTimer exists only after
        // showTime has run.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        if (mShowCountDownTimer != null) {
            mShowCountDownTimer.cancel();
        }
    }

    /**
     * 手机号输入第二步 点击 “接收语音验证”
     */
    @Override
    public void showVoiceCodeDialog(final String phone, final String code) {
        new DialogUtilRouter().showDialogTwoBtn(mView.getContext(), mView.getContext().getString(R.string.login_call_phone) + phone,
                mView.getContext().getString(R.string.get_voice_code_title), mView.getContext().getString(R.string.cancel), mView.getContext().getString(R.string.ok)).call(new Resolve<Integer>() {
            @Override
            public void call(Integer integer) {
                // Only the value 1 starts getVoiceCode with the same phone number and country
                // code; any other value does nothing.
                if (integer == 1) {
                    getVoiceCode(phone, code);
                }
            }
        });
    }


    /**
     * 来电提醒倒计时
     */
    @Override
    public void showTime(long time) {
        // The previous reminder timer is cancelled first so two reminder timers never tick into
        // the view at once. time is in milliseconds: 30000 gives about thirty one-second ticks and
        // then 0.
        if (mShowCountDownTimer != null) {
            mShowCountDownTimer.cancel();
        }
        mShowCountDownTimer = new CodeCountDownTimer(time, 1000);
        mShowCountDownTimer.start();
    }

    /**
     * 点击《登录协议》
     */
    @Override
    public void openAgreement() {
        // The view's context must be an Activity, because it is cast before being handed to
        // OpenLoginAssist.
        new OpenLoginAssist().openAgreement((Activity) mView.getContext());
    }

    /**
     * 打开国家，地区选择
     */
    @Override
    public void openSelectCountry() {
        // Same Activity requirement as openAgreement; "0" and 1 are passed through as given.
        new OpenLoginAssist().openSelectCountry((Activity) mView.getContext(), "0", 1);
    }

    @Override
    public void getVoiceCode(String phone, String code) {
        // Follows the same flow as getMobileAuthCode but without the event logging. It has the
        // same threading, starts the same sixty-second countdown and shows the same "1" and "2"
        // notices; only the input hint differs.
        mView.showLoadingDialog(true);
        TNPUserGetVoiceCodeInput input = new TNPUserGetVoiceCodeInput();
        input.setTeleCode(code);
        input.setMobile(phone);
        Subscription subscription = mModel.getVoiceCode(input).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<TNPUserSendVCodeBeforeLoginOutput>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mView != null) {// UI挂了也要收到错误事件，所以mView也有可能为空
                            mView.dismissLoadingDialog();
                            if (e instanceof RxError) {
                                RxError error = (RxError) e;
                                mView.showOneButtonNoticeDialog(mView.getContext().getString(R.string.prompt),
                                        ErrorCodeUtil.getMessage(error.errorCode).userMessage);
                            }
                        }
                    }

                    @Override
                    public void onNext(TNPUserSendVCodeBeforeLoginOutput tnpUserSendVCodeBeforeLoginOutput) {
                        if (mView == null) {
                            return;
                        }
                        mView.dismissLoadingDialog();
                        // The voice prompt replaces the SMS prompt, so the hint reflects the
                        // channel that sent the code.
                        mView.updateCodeEtHint(mView.getContext().getString(R.string.input_voice_code));
                        //发送验证吗之后，会启动一分钟的倒计时
                        mCountDownTimer.start();

                        if (tnpUserSendVCodeBeforeLoginOutput == null) {
                            return;
                        }
                        //如果返回的strValue为1表明请求频率过快时，弹框提示用户短信验证码发送频率过快
                        String strValue = tnpUserSendVCodeBeforeLoginOutput.getStrValue();

                        if (strValue.equals("1")) {
                            mView.showOneButtonNoticeDialog(mView.getContext().getString(R.string.send_code_often__title_prompt),
                                    mView.getContext().getString(R.string.send_code_often_prompt));

                        } else if (strValue.equals("2")) {
                            //如果返回的strValue为2表明请求次数到达上限时，弹框提示用户短信验证码发送次数到达上限
                            mView.showOneButtonNoticeDialog(mView.getContext().getString(R.string.prompt),
                                    mView.getContext().getString(R.string.send_code_transfinite_prompt));
                        }
                    }
                });

        // As with the SMS request, tracking the subscription lets onDestroyPresenter cancel a
        // pending voice-code request.
        mSubscription.add(subscription);
    }

    /**
     * 注销Presenter
     */
    @Override
    public void onDestroyPresenter() {
        // mView is cleared first so callbacks that test it skip the view. Unsubscribing the group
        // then stops pending requests from delivering results. The countdown timers are stopped
        // separately through cancelCountDownTimer.
        if (mView != null) {
            mView = null;
        }
        if (loginUtils != null) {
            loginUtils = null;
        }

        if (mSubscription != null) {
            mSubscription.unsubscribe();
            // Every request adds to mSubscription, so no new request may be started once it is
            // null.
            mSubscription = null;
        }
    }
}
