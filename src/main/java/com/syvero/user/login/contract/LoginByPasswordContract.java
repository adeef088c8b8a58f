/*
 * MVP contract for password login. The view shows notices and can switch to code login, and the
 * presenter takes the typed values and opens the forgotten-password and country screens. The model
 * exposes three server calls as Rx Observables, each pairing one request body with its answer
 * class: a registration check, a password check and the login itself.
 */
package com.syvero.user.login.contract;

import com.syvero.toon.common.base.IBaseExtraView;
import com.syvero.toon.common.base.IBasePresenter;
import com.syvero.user.common.tnp.TNPUserCheckPasswordBeforeLoginInput;
import com.syvero.user.common.tnp.TNPUserCheckPasswordBeforeLoginOutput;
import com.syvero.user.common.tnp.TNPUserCheckRegisterBeforeLoginInput;
import com.syvero.user.common.tnp.TNPUserCheckRegisterBeforeLoginOutput;
import com.syvero.user.common.tnp.TNPUserLoginInput;
import com.syvero.user.common.tnp.TNPUserLoginOutput;

import rx.Observable;

/**
 * MVP contract for logging in with a phone number and password.
 */
public interface LoginByPasswordContract {

    interface View extends IBaseExtraView<LoginByPasswordContract.Presenter> {

        void showOneButtonNoticeDialog(String title, String message);

        /**
         * Switches the host to the code login view.
         */
        void openLoginByCode();
    }

    interface Presenter extends IBasePresenter {

        /**
         * Turns a displayed area code ("+86") into the one sent to the server ("0086").
         */
        String getTeleCode(String teleCode);

        /**
         * Receives the area code, number and typed password exactly as the view holds them.
         */
        void checkLogin(String telCode, String phone, String password);

        void openForgetPassword(String telCode, String phoneNum);

        void openSelectCountry();
    }

    /**
     * Each method maps one request body to its answer type; the caller subscribes and handles
     * errors.
     */
    interface Model {

        Observable<TNPUserCheckRegisterBeforeLoginOutput> checkPhone(TNPUserCheckRegisterBeforeLoginInput input);

        Observable<TNPUserLoginOutput> loginWithPassword(TNPUserLoginInput input);

        /**
         * The password check made before login; its status and remaining tries come back as
         * strings.
         */
        Observable<TNPUserCheckPasswordBeforeLoginOutput> checkPassword(TNPUserCheckPasswordBeforeLoginInput input);
    }
}
