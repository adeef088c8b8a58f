/*
 * Presenter for a password screen. checkChangePhoneLogin picks the path: a direct password login,
 * or a pre-login password check when the stored change-device flag is set. Both paths encrypt the
 * password with LoginUtils and send it through LoginModel on the io scheduler, with results
 * handled on the main thread. Responses are dispatched by their status string and by the numeric
 * loginErrorTimes into notice dialogs, navigation through OpenLoginAssist, or the login-success
 * hand-off to LoginUtils. onDestroyPresenter releases the helpers and the view and unsubscribes
 * all pending requests.
 */
package com.syvero.user.login.presenter;

import android.app.Activity;

import com.syvero.network.utils.AppInfoUtil;
import com.syvero.network.utils.errorcode.ErrorCodeUtil;
import com.syvero.toon.common.base.IBaseView;
import com.syvero.toon.common.exception.RxError;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.common.utils.SpecialStartActivitiesUtil;
import com.syvero.toon.common.utils.SysUtils;
import com.syvero.user.common.router.DialogUtilRouter;
import com.syvero.user.common.tnp.TNPUserCheckPasswordBeforeLoginInput;
import com.syvero.user.common.tnp.TNPUserCheckPasswordBeforeLoginOutput;
import com.syvero.user.common.tnp.TNPUserLoginInput;
import com.syvero.user.common.tnp.TNPUserLoginOutput;
import com.syvero.user.login.config.LoginConfigs;
import com.syvero.user.login.contract.VerifyPasswordContract;
import com.syvero.user.login.model.LoginModel;
import com.syvero.user.login.mutual.OpenLoginAssist;
import com.syvero.user.login.util.LoginUtils;
import com.solbeto.router.Resolve;
import com.solbeto.router.operators.CPromise;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import syvero.com.user.R;

public class VerifyPasswordPresenter implements VerifyPasswordContract.Presenter {
    protected VerifyPasswordContract.View mView;
    private VerifyPasswordContract.Model mModel;
    protected LoginUtils loginUtils;

    protected OpenLoginAssist openLoginAssistant;

    protected CompositeSubscription mSubscription;

    public VerifyPasswordPresenter(IBaseView iBaseView) {
        mView = (VerifyPasswordContract.View) iBaseView;
        mModel = new LoginModel();
        // Helpers are looked up by class through SpecialStartActivitiesUtil and cast; all
        // navigation and password encryption go through them.
        openLoginAssistant = (OpenLoginAssist) SpecialStartActivitiesUtil.getInstance().getCurrentVersionObj(OpenLoginAssist.class);
        loginUtils = (LoginUtils) SpecialStartActivitiesUtil.getInstance().getCurrentVersionObj(LoginUtils.class);
        mSubscription = new CompositeSubscription();
    }

    @Override
    public void openPhoneNum(String tele, String recontry) {
        // Passes null as the second argument along with the phone number and country value; the
        // view's context must be an Activity.
        openLoginAssistant.openPhoneNum((Activity) mView.getContext(), null, tele, recontry);
    }

    @Override
    public void openForgetPassword() {
        openLoginAssistant.openForgetPwd((Activity) mView.getContext());
    }

    @Override
    public void openVerifyCodeFindPassword() {
        // Opens the verify-code screen with argument "1"; it is reached from the status "1" dialog
        // in checkPassword.
        openLoginAssistant.openVerifyCode((Activity) mView.getContext(), "1");
    }

    @Override
    public String getTeleCode() {
        return SharedPreferencesUtil.getInstance().getTeleCode();
    }

    @Override
    public String getPhoneNum() {
        return SharedPreferencesUtil.getInstance().getMobile();
    }

    @Override
    public void checkPassword(String password) {
        // Only the encrypted form goes into the request; it is carried in the mobile-verify-code
        // field along with the stored mobile and teleCode.
        String changePhonePassword = loginUtils.encryptPwd(password);
        mView.showLoadingDialog(true);

        TNPUserCheckPasswordBeforeLoginInput tnpUserMobileVerifyCodeCheckInputForm = new TNPUserCheckPasswordBeforeLoginInput();
        tnpUserMobileVerifyCodeCheckInputForm.setMobile(getPhoneNum());
        tnpUserMobileVerifyCodeCheckInputForm.setTeleCode(getTeleCode());
        tnpUserMobileVerifyCodeCheckInputForm.setMobileVerfiyCode(changePhonePassword);
        Subscription subscribe = mModel.checkPassword(tnpUserMobileVerifyCodeCheckInputForm)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<TNPUserCheckPasswordBeforeLoginOutput>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mView != null) {
                            mView.dismissLoadingDialog();
                            if (e instanceof RxError) {
                                RxError exception = (RxError) e;
                                mView.showOneButtonNoticeDialog(mView.getContext().getString(R.string.prompt), ErrorCodeUtil.getMessage(exception.errorCode).userMessage);
                            }
                        }
                    }

                    @Override
                    public void onNext(final TNPUserCheckPasswordBeforeLoginOutput tnpUserCheckPasswordBeforeLoginOutputForm) {
                        if (mView != null) {
                            mView.dismissLoadingDialog();
                            if (tnpUserCheckPasswordBeforeLoginOutputForm != null) {
                                // loginErrorTimes must hold a decimal integer, otherwise parseInt
                                // throws inside onNext. It is parsed before the status check, so
                                // this holds even when the status is "1".
                                int error = Integer.parseInt(tnpUserCheckPasswordBeforeLoginOutputForm.getLoginErrorTimes());
                                // Status "1" shows a one-button dialog with the change-phone
                                // message; a resolved value of 1 leads to the verify-code screen.
                                // Any other status falls through to the error-count dialogs.
                                if (tnpUserCheckPasswordBeforeLoginOutputForm.getStatus().equals("1")) {

                                    CPromise promise = new DialogUtilRouter().showDialogOneBtnHaveGetValues(mView.getContext(), mView.getContext().getString(R.string.prompt), mView.getContext().getString(R.string.change_phone_title));
                                    promise.call(new Resolve<Integer>() {
                                        public void call(Integer v) {
                                            if (v == 1) {
                                                openVerifyCodeFindPassword();

                                            }

                                        }
                                    });

                                } else {
                                    // Maps the failure count to a dialog: "3" or "2" gives the
                                    // verify-password-error notice, "1" gives the two-button
                                    // find-password dialog, and "0" or a negative value gives the
                                    // password-error-more notice.
                                    if (error >= 2) {
                                        showPasswordError();
                                    } else if (error == 1) {
                                        showsetfindPasswordDialog();
                                    } else {
                                        showPasswordErrorMore();
                                    }
                                }

                            }
                        }

                    }
                });
        mSubscription.add(subscribe);
    }

    @Override
    public void loginWithPassword(String password) {
        mView.showLoadingDialog(true);

        String changePhonePassword = loginUtils.encryptPwd(password);

        // The stored device id fills the uuid, deviceToken and imei fields of the request.
        String userUUID = SharedPreferencesUtil.getInstance().getDeviceId();
        TNPUserLoginInput body = new TNPUserLoginInput();

        body.setMobile(getPhoneNum());
        body.setUuid(userUUID);
        body.setPassword(changePhonePassword);
        body.setDeviceToken(userUUID);
        body.setDeviceName(SysUtils.getDeviceName());
        body.setImei(userUUID);
        body.setChannel(AppInfoUtil.getChannel());
        body.setTeleCode(getTeleCode());

        Subscription subscribe = mModel.loginWithPassword(body).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<TNPUserLoginOutput>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Kept as a separate method so the error handling can be called outside
                        // the observer, in the same way as dealAfterResultSuccess.
                        loginWithPasswordErrorDeal(e);
                    }

                    @Override
                    public void onNext(TNPUserLoginOutput result) {
                        // A null result skips dealAfterResultSuccess, which dereferences the
                        // result and the view without checks.
                        if (result != null && mView != null) {
                            dealAfterResultSuccess(result);
                        }
                    }
                });
        mSubscription.add(subscribe);
    }

    public void loginWithPasswordErrorDeal(Throwable e) {
        if (mView != null) {
            mView.dismissLoadingDialog();

            if (e instanceof RxError) {
                RxError exception = (RxError) e;
                mView.showOneButtonNoticeDialog(mView.getContext().getString(R.string.prompt), ErrorCodeUtil.getMessage(exception.errorCode).userMessage);
            }
        }
    }

    /**
     * Switches on the status string. On "1" the loading dialog stays open until the LoginUtils
     * callback closes it; on "4" it formats the account-exception text with
     * LoginConfigs.SERVICE_PHONE_NUMBER; any other status uses the same error-count mapping as
     * checkPassword.
     */
    public void dealAfterResultSuccess(TNPUserLoginOutput result) {
        int error = Integer.parseInt(result.getLoginErrorTimes());
        switch (result.getStatus()) {
            case "1":
                dealAfterLoginSuccess(result);
                break;
            case "4":
                mView.dismissLoadingDialog();
                mView.showOneButtonNoticeDialog(mView.getContext().getString(R.string.prompt), String.format(mView.getContext().getString(R.string.account_exception1), LoginConfigs.SERVICE_PHONE_NUMBER));
                break;
            default:
                mView.dismissLoadingDialog();
                if (error >= 2) {
                    showPasswordError();
                } else if (error == 1) {
                    showsetfindPasswordDialog();
                } else {
                    showPasswordErrorMore();
                }
                break;
        }
    }

    public void dealAfterLoginSuccess(TNPUserLoginOutput result) {
        // The login flag and the user data are saved before LoginUtils.dealAfterLoginSuccess runs
        // with false and the view's Activity.
        SharedPreferencesUtil.getInstance().putIsLoginSuccess(true);
        loginUtils.setUserLoginData(result, getTeleCode());

        loginUtils.dealAfterLoginSuccess(false, (Activity) mView.getContext(), new LoginUtils.LoginCallBack() {
            @Override
            public void LoginCallBack() {
                // The loading dialog is closed only when LoginUtils reports back through this
                // callback.
                mView.dismissLoadingDialog();
            }
        });

    }

    @Override
    public void checkChangePhoneLogin(String teleCode, String password) {
        // With the change-device flag unset, the password login runs directly. With it set, only
        // teleCode "0000" logs in directly and every other teleCode goes through checkPassword
        // first.
        boolean isChangeDevice = SharedPreferencesUtil.getInstance().isChangeDevice();
        if (isChangeDevice) {
            if (teleCode.equals("0000")) {
                loginWithPassword(password);
            } else {
                checkPassword(password);
            }
        } else {
            loginWithPassword(password);
        }

    }

    private void showPasswordError() {
        mView.showOneButtonNoticeDialog(mView.getContext().getString(R.string.prompt), mView.getContext().getString(R.string.verify_password_error));
    }

    private void showsetfindPasswordDialog() {
        // Two-button dialog with cancel and find-password labels. A resolved value of 1 opens
        // forget-password; any other value does nothing.
        CPromise promise = new DialogUtilRouter().showDialogTwoBtn(mView.getContext(), mView.getContext().getString(R.string.login_password_error),
                mView.getContext().getString(R.string.forget_password_error),
                mView.getContext().getString(R.string.cancel),
                mView.getContext().getString(R.string.find_password));
        promise.call(new Resolve<Integer>() {
            public void call(Integer v) {
                if (v == 1) {
                    openForgetPassword();
                }
            }
        });

    }

    private void showPasswordErrorMore() {
        mView.showOneButtonNoticeDialog(mView.getContext().getString(R.string.prompt), mView.getContext().getString(R.string.password_error_more));
    }

    /**
     * There is no timer here, so releasing consists of nulling the helpers and the view and
     * unsubscribing the composite. Later navigation calls would then fail on the null helper or
     * view.
     */
    @Override
    public void onDestroyPresenter() {
        if (openLoginAssistant != null) {
            openLoginAssistant = null;
        }
        if (loginUtils != null) {
            loginUtils = null;
        }
        if (null != mView) {
            mView = null;
        }

        if (mSubscription != null) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
    }
}
