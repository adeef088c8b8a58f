/*
 * Checks a new password entered twice, encrypts it with LoginUtils and sends it with the mobile
 * and area code kept in SharedPreferencesUtil. An earlier step must therefore have stored those
 * two values. On success it records that a login password exists and opens the login screen with a
 * success message and the stored number. Requests are tracked in a CompositeSubscription and
 * dropped in onDestroyPresenter.
 */
package com.syvero.user.login.presenter;

import com.syvero.network.utils.errorcode.ErrorCodeUtil;
import com.syvero.toon.common.base.IBaseView;
import com.syvero.toon.common.exception.RxError;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.common.utils.SpecialStartActivitiesUtil;
import com.syvero.user.common.tnp.TNPUserSetPasswordInput;
import com.syvero.user.login.contract.SettingPasswordContract;
import com.syvero.user.login.model.LoginModel;
import com.syvero.user.login.mutual.OpenLoginAssist;
import com.syvero.user.login.util.LoginUtils;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import syvero.com.user.R;

/**
 * Sets a new password for the account proven just before (its session is stored), then sends the
 * user back to the login screen to log in with it.
 */
public class SettingPasswordPresenter implements SettingPasswordContract.Presenter {

    protected SettingPasswordContract.View mView;
    private SettingPasswordContract.Model mModel;
    protected LoginUtils loginUtils;
    protected CompositeSubscription mSubscription;

    public SettingPasswordPresenter(IBaseView view) {
        mView = (SettingPasswordContract.View) view;
        mModel = new LoginModel();
        loginUtils = SpecialStartActivitiesUtil.getInstance().getCurrentVersionObj(LoginUtils.class);
        mSubscription = new CompositeSubscription();
    }

    @Override
    public void setPassword(String password, String passwordAgain) {
        // The format check comes first: isPassword must accept the text and it may have at most 20
        // characters, so a 21-character password fails here even if isPassword allows it.
        if (!loginUtils.isPassword(password) || password.length() > 20) {
            mView.showOneButtonNoticeDialog(mView.getContext().getString(R.string.prompt), mView.getContext().getString(R.string.password_format_error));
            return;
        }
        // The match check comes second, so a badly formed password reports a format error even
        // when the two entries also differ.
        if (!password.equals(passwordAgain)) {
            mView.showOneButtonNoticeDialog(mView.getContext().getString(R.string.prompt), mView.getContext().getString(R.string.password_not_same));
            return;
        }
        mView.showLoadingDialog(true);
        TNPUserSetPasswordInput input = new TNPUserSetPasswordInput();
        input.setMobile(SharedPreferencesUtil.getInstance().getMobile());
        input.setTeleCode(SharedPreferencesUtil.getInstance().getTeleCode());
        // The password passes through loginUtils.encryptPwd before it goes into the request.
        input.setPassword(loginUtils.encryptPwd(password));
        // Uses setPasswordAfterLogin; the emitted value is ignored and only its arrival matters.
        Subscription subscription = mModel.setPasswordAfterLogin(input).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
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
                    public void onNext(Object o) {
                        if (mView == null) {
                            return;
                        }
                        mView.dismissLoadingDialog();
                        // This flag is set only on success, before the login screen opens.
                        SharedPreferencesUtil.getInstance().putSetLoginPwd(true);
                        // A new OpenLoginAssist is built here, not looked up through
                        // getCurrentVersionObj. It opens login with the success text, the stored
                        // number and area code, 0 and null.
                        new OpenLoginAssist().openLoginActivity(mView.getContext(),
                                mView.getContext().getString(R.string.password_set_success),
                                SharedPreferencesUtil.getInstance().getMobile(),
                                SharedPreferencesUtil.getInstance().getTeleCode(), 0, null);
                    }
                });
        mSubscription.add(subscription);
    }

    @Override
    public void onDestroyPresenter() {
        // Unsubscribing drops a pending request, and nulling mView makes any late callback return
        // at once.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
        mView = null;
    }
}
