/*
 * Declares the roles for the password step of login: the presenter checks or logs in with a
 * password, exposes the tele code and phone number, and opens the phone number, forgot-password
 * and code-recovery screens, while the model wraps the login and password-check calls as rx
 * Observables.
 */
package com.syvero.user.login.contract;

import com.syvero.toon.common.base.IBaseExtraView;
import com.syvero.toon.common.base.IBasePresenter;
import com.syvero.user.common.tnp.TNPUserCheckPasswordBeforeLoginInput;
import com.syvero.user.common.tnp.TNPUserCheckPasswordBeforeLoginOutput;
import com.syvero.user.common.tnp.TNPUserLoginInput;
import com.syvero.user.common.tnp.TNPUserLoginOutput;

import rx.Observable;

public interface VerifyPasswordContract {

    interface View extends IBaseExtraView<VerifyPasswordContract.Presenter> {

        void showOneButtonNoticeDialog(String message, String buttonText);
    }

    interface Presenter extends IBasePresenter {

        void openPhoneNum(String content,String hint);

        void openForgetPassword();

        void loginWithPassword(String password);

        String getTeleCode();

        String getPhoneNum();

        void openVerifyCodeFindPassword();

        /**
         * Takes the new password before the old one; both are plain strings, so swapped arguments
         * still compile.
         */
        void checkChangePhoneLogin(String password, String oldPassword);

        void checkPassword(String password);
    }

    interface Model {

        Observable<TNPUserLoginOutput> loginWithPassword(TNPUserLoginInput input);

        Observable<TNPUserCheckPasswordBeforeLoginOutput> checkPassword(TNPUserCheckPasswordBeforeLoginInput input);
    }

}
