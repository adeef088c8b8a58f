/*
 * Declares the phone number step: the presenter resolves a tele code from a network value, checks
 * a tele code and number, and handles country selection, version check and theme file removal,
 * while the model wraps the register-before-login check as an rx Observable.
 */
package com.syvero.user.login.contract;

import com.syvero.toon.common.base.IBaseExtraView;
import com.syvero.toon.common.base.IBasePresenter;
import com.syvero.user.common.tnp.TNPUserCheckRegisterBeforeLoginInput;
import com.syvero.user.common.tnp.TNPUserCheckRegisterBeforeLoginOutput;

import rx.Observable;

public interface PhoneNumContract {

    interface Presenter extends IBasePresenter {

        String getTeleCode(String netTeleCode);

        void checkPhoneNum(String teleCode, String phoneNum);

        void checkPhone(String teleCode, String phoneNum);

        void openSelectCountry();

        void checkVersion();

        void deleteThemeFileIfNeed();
    }

    interface Model {

        Observable<TNPUserCheckRegisterBeforeLoginOutput> checkPhone(TNPUserCheckRegisterBeforeLoginInput input);
    }

    interface View extends IBaseExtraView<Presenter> {

        void showOneButtonNoticeDialog(String oneButtonNotice, String confirmBtnStr);
    }
}
