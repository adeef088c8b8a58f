/*
 * Declares the view, presenter and model roles for the new-password screen. The presenter checks
 * the two entries, the model sends the request, and the view shows notices.
 */
package com.syvero.user.login.contract;

import com.syvero.toon.common.base.IBaseExtraView;
import com.syvero.toon.common.base.IBasePresenter;
import com.syvero.user.common.tnp.TNPUserRegisterInput;
import com.syvero.user.common.tnp.TNPUserRegisterOutput;
import com.syvero.user.common.tnp.TNPUserSetPasswordInput;

import rx.Observable;

/**
 * MVP contract for setting a new password once the account is proven (code, e-mail or
 * questions).
 */
public interface SettingPasswordContract {

    interface View extends IBaseExtraView<SettingPasswordContract.Presenter> {

        /**
         * Shows a notice with one button; the presenter uses it for format, mismatch and server
         * errors.
         */
        void showOneButtonNoticeDialog(String title, String message);
    }

    interface Presenter extends IBasePresenter {

        /**
         * Checks the two entries and stores the new password.
         */
        void setPassword(String password, String passwordAgain);
    }

    interface Model {

        Observable<TNPUserRegisterOutput> registerWithPassword(TNPUserRegisterInput input);

        Observable<Object> updatePasswordBeforeLogin(TNPUserSetPasswordInput input);

        /**
         * The presenter subscribes to this on an IO thread and reads only whether it succeeds or
         * fails, never the emitted value.
         */
        Observable<Object> setPasswordAfterLogin(TNPUserSetPasswordInput input);
    }
}
