/*
 * Checks a typed birthday for the account whose mobile and area code are stored in
 * SharedPreferencesUtil, and opens the security-question screen on success. The text is screened
 * locally for the yyyy-MM-dd shape before any request is made, and server errors become notices.
 * Subscriptions live in a CompositeSubscription, and the view is cleared on destroy.
 */
package com.syvero.user.login.presenter;

import android.app.Activity;

import com.syvero.network.utils.errorcode.ErrorCodeUtil;
import com.syvero.toon.common.base.IBaseView;
import com.syvero.toon.common.exception.RxError;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.common.utils.SpecialStartActivitiesUtil;
import com.syvero.user.common.tnp.TNPUserCheckBirthdayInput;
import com.syvero.user.login.contract.VerifyBirthdayContract;
import com.syvero.user.login.model.LoginModel;
import com.syvero.user.login.mutual.OpenLoginAssist;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import syvero.com.user.R;

/**
 * Checks the birthday of the stored phone's account; a right one opens its security questions.
 */
public class VerifyBirthdayPresenter implements VerifyBirthdayContract.Presenter {

    protected VerifyBirthdayContract.View mView;
    private VerifyBirthdayContract.Model mModel;
    protected CompositeSubscription mSubscription;

    public VerifyBirthdayPresenter(IBaseView view) {
        mView = (VerifyBirthdayContract.View) view;
        mModel = new LoginModel();
        mSubscription = new CompositeSubscription();
    }

    @Override
    public void checkBirthday(String birthday) {
        // Only the shape is checked: four, two and two digits joined by dashes. So "1990-13-45"
        // passes and goes to the server, while "1990-1-5" or null shows the birthday error.
        if (birthday == null || !birthday.matches("\\d{4}-\\d{2}-\\d{2}")) {
            mView.showOneButtonNoticeDialog(mView.getContext().getString(R.string.prompt), mView.getContext().getString(R.string.birthday_error));
            return;
        }
        mView.showLoadingDialog(true);
        TNPUserCheckBirthdayInput input = new TNPUserCheckBirthdayInput();
        // Mobile and area code come from SharedPreferencesUtil, so an earlier screen must have
        // stored them.
        input.setMobile(SharedPreferencesUtil.getInstance().getMobile());
        input.setTeleCode(SharedPreferencesUtil.getInstance().getTeleCode());
        input.setBirthday(birthday);
        // The request runs on an IO thread and its callbacks on the main thread.
        Subscription subscription = mModel.checkBirthday(input).subscribeOn(Schedulers.io())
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
                        // A failure that is not an RxError closes the dialog without a message.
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
                        // OpenLoginAssist is looked up through getCurrentVersionObj only at the
                        // moment of success, rather than kept as a field.
                        OpenLoginAssist assist = SpecialStartActivitiesUtil.getInstance().getCurrentVersionObj(OpenLoginAssist.class);
                        assist.openVerifyQuestion((Activity) mView.getContext());
                    }
                });
        mSubscription.add(subscription);
    }

    @Override
    public void onDestroyPresenter() {
        // Unsubscribing stops a pending check, and with mView null any callback returns
        // immediately.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
        mView = null;
    }
}
