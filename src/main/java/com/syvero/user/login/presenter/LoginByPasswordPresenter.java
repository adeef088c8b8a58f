/*
 * Runs the password login screen's logic: it checks the number's format, asks the server about the
 * account, then either logs in or first verifies the password, and shows a dialog for each
 * failure. Each request comes from mModel, runs on an RxJava IO thread and is added to
 * mSubscription, which onDestroyPresenter unsubscribes. checkLogin starts the chain checkPhone,
 * then checkChangePhoneLogin, then loginWithPassword or checkPassword. Callbacks that run off the
 * main thread post their UI work through ThreadPool's main handler. openForgetPassword repeats the
 * account check to choose where the user is sent.
 */
package com.syvero.user.login.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.syvero.network.utils.AppInfoUtil;
import com.syvero.network.utils.errorcode.ErrorCodeUtil;
import com.syvero.toon.common.base.IBaseView;
import com.syvero.toon.common.exception.RxError;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.common.utils.SpecialStartActivitiesUtil;
import com.syvero.toon.common.utils.StringsUtils;
import com.syvero.toon.common.utils.SysUtils;
import com.syvero.toon.common.utils.ThreadPool;
import com.syvero.user.common.router.DialogUtilRouter;
import com.syvero.user.common.tnp.TNPUserCheckPasswordBeforeLoginInput;
import com.syvero.user.common.tnp.TNPUserCheckPasswordBeforeLoginOutput;
import com.syvero.user.common.tnp.TNPUserCheckRegisterBeforeLoginInput;
import com.syvero.user.common.tnp.TNPUserCheckRegisterBeforeLoginOutput;
import com.syvero.user.common.tnp.TNPUserLoginInput;
import com.syvero.user.common.tnp.TNPUserLoginOutput;
import com.syvero.user.login.config.LoginConfigs;
import com.syvero.user.login.contract.LoginByPasswordContract;
import com.syvero.user.login.model.LoginModel;
import com.syvero.user.login.mutual.OpenLoginAssist;
import com.syvero.user.login.util.LoginUtils;
import com.syvero.user.setting.mutual.OpenSettingAssist;
import com.solbeto.router.Resolve;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import syvero.com.user.R;

public class LoginByPasswordPresenter implements LoginByPasswordContract.Presenter {
    /**
     * Cast from the IBaseView passed to the constructor and set to null in onDestroyPresenter,
     * which is why most callbacks check it for null before using it.
     */
    protected LoginByPasswordContract.View mView;
    private LoginByPasswordContract.Model mModel;
    /**
     * Holds every request this presenter starts so that onDestroyPresenter can unsubscribe them
     * together; after that it is null.
     */
    protected CompositeSubscription mSubscription;
    /**
     * Resolved by class through SpecialStartActivitiesUtil rather than constructed here; it
     * encrypts passwords, stores user data and finishes the login.
     */
    protected LoginUtils loginUtils;
    /**
     * Guard for openForgetPassword; it is false while that method's account check is in flight and
     * reset when the request reports a result or an error.
     */
    protected boolean isCanClick = true;

    public LoginByPasswordPresenter(IBaseView view) {
        // The view passed in must also implement LoginByPasswordContract.View, or this cast throws
        // ClassCastException.
        mView = (LoginByPasswordContract.View) view;
        mModel = new LoginModel();
        mSubscription = new CompositeSubscription();
        loginUtils = (LoginUtils) SpecialStartActivitiesUtil.getInstance().getCurrentVersionObj(LoginUtils.class);
    }

    /**
     * 判断账户是不是 toon亲加号
     */
    private boolean isToonNum(String num) {
        // Accepts exactly eleven digits that start with "120": for example "12012345678" matches,
        // while "13012345678" and "1201234567" (ten digits) do not. The pattern is compiled again
        // on every call.
        Pattern p = Pattern.compile("^(12[0])\\d{8}$");
        Matcher m = p.matcher(num);
        return m.matches();
    }


    @Override
    public String getTeleCode(String teleCode) {
        // Pure delegation; the lookup rule for the tele code lives in loginUtils.
        return loginUtils.selectTeleCode(teleCode);
    }

    /**
     * 校验号码后进入登录流程
     */
    @Override
    public void checkLogin(String telCode, String phone, String password) {
        // With tele code "0000" only numbers that pass isToonNum may continue; any other number
        // gets a notice dialog and no request is sent. For example, ("0000", "13800000000") stops
        // here, while ("0086", the same number) goes on to checkPhone. A null telCode would throw
        // here.
        if (telCode.equals("0000") && !isToonNum(phone)) {
            mView.showOneButtonNoticeDialog(mView.getContext().getString(R.string.prompt), mView.getContext().getString(R.string.operation_num_empty));
        } else {
            checkPhone(telCode, phone, password);
        }
    }

    /**
     * 检查手机号码是否曾经注册或者登录
     *
     * @param phoneNum 用户的手机号码
     * @param telCode  国家电话编码，如0086代表中国
     */
    private void checkPhone(String telCode, final String phoneNum, final String password) {
        // The loading dialog opened here stays up across the whole chain; it is closed by an error
        // path, a failure dialog, or the callback of the final login step.
        mView.showLoadingDialog(true);
        TNPUserCheckRegisterBeforeLoginInput input = new TNPUserCheckRegisterBeforeLoginInput();
        input.setMobile(phoneNum);
        input.setTeleCode(telCode);
        input.setUuid(SharedPreferencesUtil.getInstance().getDeviceId());
        // Results are observed on an IO thread, not the main thread, so every UI action in this
        // observer is posted to the main handler. The success path also calls
        // checkChangePhoneLogin on that background thread, which starts the next request from
        // there.
        Subscription subscription = mModel.checkPhone(input).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Observer<TNPUserCheckRegisterBeforeLoginOutput>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(final Throwable e) {
                        ThreadPool.getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                if (mView != null) {
                                    mView.dismissLoadingDialog();
                                    // Only an RxError is turned into a user message through its
                                    // error code; any other throwable just closes the loading
                                    // dialog and shows nothing.
                                    if (e instanceof RxError) {
                                        RxError rxError = (RxError) e;
                                        mView.showOneButtonNoticeDialog(mView.getContext().getString(
                                                R.string.prompt), ErrorCodeUtil.getMessage(rxError.errorCode).userMessage);
                                    }
                                }
                            }
                        });
                    }

                    @Override
                    public void onNext(final TNPUserCheckRegisterBeforeLoginOutput data) {
                        if (data == null || mView == null) {
                            return;
                        }
                        // Account state "2" is treated as an account anomaly: the user is shown
                        // the service phone number and the chain stops without trying to log in.
                        if (TextUtils.equals(data.getAccountState(), "2")) {
                            //账号异常
                            ThreadPool.getMainHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    mView.dismissLoadingDialog();
                                    mView.showOneButtonNoticeDialog(mView.getContext().getString(
                                            R.string.prompt), String.format(mView.getContext().getString
                                                    (R.string.account_exception1),
                                            LoginConfigs.SERVICE_PHONE_NUMBER));
                                }
                            });
                        } else {
                            // The check result is stored through loginUtils before the next step,
                            // so later screens can read it even if the login itself fails.
                            loginUtils.putUserData(data, telCode);
                            checkChangePhoneLogin(telCode, phoneNum, password);
                        }
                    }
                });
        mSubscription.add(subscription);
    }

    private void checkChangePhoneLogin(String telCode, String mobile, String password) {
        // The stored change-device flag picks the next step. A changed device with any tele code
        // except "0000" must pass checkPassword first. For example, (changed, "0086") goes to
        // checkPassword, (changed, "0000") logs in directly, and any unchanged device logs in
        // directly.
        boolean isChangeDevice = SharedPreferencesUtil.getInstance().isChangeDevice();
        if (isChangeDevice) {
            if (telCode.equals("0000")) {
                loginWithPassword(telCode, mobile, password);
            } else {
                checkPassword(telCode, mobile, password);
            }
        } else {
            loginWithPassword(telCode, mobile, password);
        }
    }

    /**
     * 通过密码登录
     *
     * @param phone    登录的手机号码
     * @param password 用户输入的登录密码
     */
    public void loginWithPassword(final String telCode, final String phone, String password) {
        // The same device id is sent as the uuid, the IMEI and the device token.
        String deviceId = SharedPreferencesUtil.getInstance().getDeviceId();
        TNPUserLoginInput tnpUserLoginInputForm = new TNPUserLoginInput();
        tnpUserLoginInputForm.setMobile(phone);
        tnpUserLoginInputForm.setUuid(deviceId);
        tnpUserLoginInputForm.setImei(deviceId);
        tnpUserLoginInputForm.setDeviceToken(deviceId);
        // Only the output of loginUtils.encryptPwd is sent; the raw password never goes into the
        // request.
        tnpUserLoginInputForm.setPassword(loginUtils.encryptPwd(password));
        tnpUserLoginInputForm.setDeviceName(SysUtils.getDeviceName());
        tnpUserLoginInputForm.setChannel(AppInfoUtil.getChannel());
        tnpUserLoginInputForm.setTeleCode(telCode);
        // Unlike checkPhone, results here arrive on the main thread; onError still posts to the
        // main handler, so error handling runs one message-loop turn later.
        Subscription subscription = mModel.loginWithPassword(tnpUserLoginInputForm).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<TNPUserLoginOutput>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(final Throwable e) {
                        ThreadPool.getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                loginWithPasswordErrorDeal(e);
                            }
                        });
                    }

                    @Override
                    public void onNext(final TNPUserLoginOutput result) {
                        // A null result or a destroyed view ends the flow here, and in the
                        // null-result case the loading dialog is left open.
                        if (result == null || mView == null) {
                            return;
                        }
                        dealAfterResultSuccess(telCode, phone, result);
                    }
                });
        mSubscription.add(subscription);
    }

    /**
     * Shared error handler for the login request; it is public so callers outside this class can
     * reuse it. Errors that are not RxError only close the loading dialog.
     */
    public void loginWithPasswordErrorDeal(Throwable e) {
        if (mView != null) {
            mView.dismissLoadingDialog();
            if (e instanceof RxError) {
                RxError rxError = (RxError) e;
                mView.showOneButtonNoticeDialog(mView.getContext().getString(
                        R.string.prompt), ErrorCodeUtil.getMessage(rxError.errorCode).userMessage);
            }
        }
    }

    public void dealAfterResultSuccess(final String telCode, final String phone, final TNPUserLoginOutput result) {
        // Status "1" completes the login and "4" shows the same account-anomaly dialog as
        // checkPhone. Any other status is treated as a wrong password and handled by its
        // loginErrorTimes value.
        switch (result.getStatus()) {
            case "1":
                dealAfterLoginSuccess(telCode,result);
                return;

            case "4":
                ThreadPool.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        mView.dismissLoadingDialog();
                        mView.showOneButtonNoticeDialog(mView.getContext().getString(
                                R.string.prompt), String.format(mView.getContext().getString
                                (R.string.account_exception1), LoginConfigs.SERVICE_PHONE_NUMBER));
                    }
                });
                break;
            default:
                ThreadPool.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        mView.dismissLoadingDialog();
                        // The count is used only if it is non-empty and all digits; otherwise the
                        // dialog just closes with no message. For example, "3" or "2" shows
                        // verify_password_error, "1" offers the find-password dialog, and "0"
                        // shows password_error_more.
                        String errorTimeStr = result.getLoginErrorTimes();
                        if (!TextUtils.isEmpty(errorTimeStr) && StringsUtils.isFullNumber(errorTimeStr)) {
                            int error = Integer.parseInt(errorTimeStr);
                            if (error >= 2) {
                                mView.showOneButtonNoticeDialog(mView.getContext().getString(
                                        R.string.prompt), mView.getContext().getString(R.string.verify_password_error));
                            } else if (error == 1) {
                                showSetFindPasswordDialog(telCode, phone);
                            } else {
                                mView.showOneButtonNoticeDialog(mView.getContext().getString(R.string.prompt), mView.getContext().getString(R.string.password_error_more));
                            }
                        }
                    }
                });
                break;
        }
    }

    /**
     * The login-success flag and the user data are saved before loginUtils finishes the login. The
     * view's context must be an Activity, and the loading dialog is closed only when loginUtils
     * calls back.
     */
    public void dealAfterLoginSuccess(String telCode,TNPUserLoginOutput result) {
        SharedPreferencesUtil.getInstance().putIsLoginSuccess(true);
        loginUtils.setUserLoginData(result, telCode);
        loginUtils.dealAfterLoginSuccess(false, (Activity) mView.getContext(), new LoginUtils.LoginCallBack() {
            @Override
            public void LoginCallBack() {
                mView.dismissLoadingDialog();
            }
        });
    }

    /**
     * 验证密码正确性
     *
     * @param mobile 手机号码
     */
    private void checkPassword(final String telCode, final String mobile, String password) {
        // The encrypted password is sent in the mobileVerfiyCode field of the check request.
        String changePhonePassword = loginUtils.encryptPwd(password);
        TNPUserCheckPasswordBeforeLoginInput loginInput = new TNPUserCheckPasswordBeforeLoginInput();
        loginInput.setMobile(mobile);
        loginInput.setTeleCode(telCode);
        loginInput.setMobileVerfiyCode(changePhonePassword);
        Subscription subscription = mModel.checkPassword(loginInput).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<TNPUserCheckPasswordBeforeLoginOutput>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mView != null) {
                            mView.dismissLoadingDialog();
                            if (e instanceof RxError) {
                                RxError rxError = (RxError) e;
                                mView.showOneButtonNoticeDialog(mView.getContext().getString(
                                        R.string.prompt), ErrorCodeUtil.getMessage(rxError.errorCode).userMessage);
                            }
                        }
                    }

                    @Override
                    public void onNext(TNPUserCheckPasswordBeforeLoginOutput data) {
                        if (mView == null) {
                            return;
                        }
                        // The loading dialog closes as soon as any result arrives, before the
                        // result is inspected.
                        mView.dismissLoadingDialog();
                        if (data != null) {
                            String errorTime = data.getLoginErrorTimes();
                            // The status is read only inside this numeric check, so a response
                            // with a missing or non-numeric error count shows nothing, even if its
                            // status is "1".
                            if (!TextUtils.isEmpty(errorTime) && StringsUtils.isFullNumber(errorTime)) {
                                int error = Integer.parseInt(errorTime);
                                // Status "1" leads to the change_phone_title dialog; if its
                                // callback returns 1, the set-safe-code screen opens with argument
                                // "1", and any other value just closes it.
                                if (data.getStatus().equals("1")) {
                                    new DialogUtilRouter().showDialogOneBtnHaveGetValues(mView.getContext(),
                                            mView.getContext().getString(R.string.prompt),
                                            mView.getContext().getString(R.string.change_phone_title))
                                            .call(new Resolve<Integer>() {
                                                @Override
                                                public void call(Integer result) {
                                                    if (result == 1) {
                                                        new OpenSettingAssist().openSetSafeCode((Activity) mView.getContext(), null, "1");
                                                    }
                                                }
                                            });
                                } else {
                                    // Uses the same thresholds as the default branch of
                                    // dealAfterResultSuccess: two or more, exactly one, or
                                    // anything lower (including zero).
                                    if (error >= 2) {
                                        mView.showOneButtonNoticeDialog(mView.getContext().getString(
                                                R.string.prompt), mView.getContext().getString(R.string.verify_password_error));
                                    } else if (error == 1) {
                                        showSetFindPasswordDialog(telCode, mobile);
                                    } else {
                                        mView.showOneButtonNoticeDialog(mView.getContext().getString(
                                                R.string.prompt), mView.getContext().getString(R.string.password_error_more));
                                    }
                                }
                            }
                        }
                    }
                });
        mSubscription.add(subscription);
    }

    /**
     * Reached when the error count is exactly 1; a callback value of 1 leads to openForgetPassword
     * for the same number, and any other value does nothing.
     */
    private void showSetFindPasswordDialog(final String telCode, final String phoneNum) {
        new DialogUtilRouter().showDialogTwoBtn(mView.getContext(),
                mView.getContext().getString(R.string.login_password_error),
                mView.getContext().getString(R.string.forget_password_error),
                mView.getContext().getString(R.string.cancel),
                mView.getContext().getString(R.string.find_password))
                .call(new Resolve<Integer>() {
                    @Override
                    public void call(Integer result) {
                        if (result == 1) {
                            openForgetPassword(telCode, phoneNum);
                        }
                    }
                });
    }

    /**
     * 跳转到忘记密码
     */
    @Override
    public void openForgetPassword(final String telCode, final String phoneNum) {
        // Taps while a check is pending are ignored. The flag is cleared before the request and
        // set again in both onError and onNext, so a response with a null body still re-enables
        // the action.
        if (isCanClick) {
            isCanClick = false;
            TNPUserCheckRegisterBeforeLoginInput input = new TNPUserCheckRegisterBeforeLoginInput();
            input.setMobile(phoneNum);
            input.setTeleCode(telCode);
            input.setUuid(SharedPreferencesUtil.getInstance().getDeviceId());
            // Sends the same account-check request as checkPhone but observes on the main thread,
            // so this observer updates the view directly without posting.
            Subscription subscription = mModel.checkPhone(input).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<TNPUserCheckRegisterBeforeLoginOutput>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            isCanClick = true;
                            if (mView != null) {
                                if (e instanceof RxError) {
                                    RxError rxError = (RxError) e;
                                    mView.showOneButtonNoticeDialog(mView.getContext().getString(
                                            R.string.prompt), ErrorCodeUtil.getMessage(rxError.errorCode).userMessage);

                                }
                            }
                        }

                        @Override
                        public void onNext(TNPUserCheckRegisterBeforeLoginOutput data) {
                            isCanClick = true;
                            if (data == null || mView == null) {
                                return;
                            }
                            // Stores the check result exactly as checkPhone does, before deciding
                            // where to go.
                            loginUtils.putUserData(data, telCode);
                            String accountStatus = data.getAccountState();
                            // State "1" with a password already set opens the forgot-password
                            // screen. State "1" without a password, or any state other than "1"
                            // and "2", offers login by code instead. State "2" shows the
                            // account-anomaly dialog.
                            switch (accountStatus) {
                                case "1":
                                    if (data.isSetPassword()) {
                                        new OpenLoginAssist().openForgetPwd((Activity) mView.getContext());
                                    } else {
                                        // An empty title is passed, so the dialog shows only the
                                        // code-login tip; a callback value of 1 switches the view
                                        // to code login.
                                        new DialogUtilRouter().showDialogTwoBtn(mView.getContext(), "",
                                                mView.getContext().getString(R.string.login_vcode_tip),
                                                mView.getContext().getString(R.string.cancel),
                                                mView.getContext().getString(R.string.user_message_login))
                                                .call(new Resolve<Integer>() {
                                                    @Override
                                                    public void call(Integer result) {
                                                        if (result == 1) {
                                                            mView.openLoginByCode();
                                                        }
                                                    }
                                                });

                                    }
                                    break;
                                case "2":
                                    if (mView != null) {
                                        mView.dismissLoadingDialog();
                                        mView.showOneButtonNoticeDialog(mView.getContext().getString(
                                                R.string.prompt), String.format(mView.getContext().getString
                                                (R.string.account_exception1), LoginConfigs.SERVICE_PHONE_NUMBER));
                                    }
                                    break;
                                default:
                                    // The same code-login offer as for an account without a
                                    // password, used for any unhandled account state.
                                    new DialogUtilRouter().showDialogTwoBtn(mView.getContext(), "",
                                            mView.getContext().getString(R.string.login_vcode_tip),
                                            mView.getContext().getString(R.string.cancel),
                                            mView.getContext().getString(R.string.user_message_login))
                                            .call(new Resolve<Integer>() {
                                                @Override
                                                public void call(Integer result) {
                                                    if (result == 1) {
                                                        mView.openLoginByCode();
                                                    }
                                                }
                                            });
                                    break;
                            }
                        }
                    });
            mSubscription.add(subscription);
        }
    }

    /**
     * 跳转到选择国家页面
     */
    @Override
    public void openSelectCountry() {
        // Opens country selection from the view's Activity with the fixed arguments "0" and 2.
        new OpenLoginAssist().openSelectCountry((Activity) mView.getContext(), "0", 2);
    }

    @Override
    public void onDestroyPresenter() {
        // Releases everything the presenter holds. The presenter cannot be used again afterwards,
        // and runnables already posted to the main handler may still run against a null mView.
        if (loginUtils != null) {
            loginUtils = null;
        }
        if (mSubscription != null) {
            // Unsubscribing stops delivery to the observers of every request added above, so
            // results that arrive after the screen is destroyed are dropped.
            mSubscription.unsubscribe();
            mSubscription = null;
        }
        if (mView != null) {
            mView = null;
        }
    }
}
