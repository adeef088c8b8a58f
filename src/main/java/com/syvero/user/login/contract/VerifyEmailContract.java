/*
 * Declares the roles for checking a code sent by email: the view shows the get-code button state
 * and notices, the presenter sends and checks the code and exposes the tele code and email, and
 * the model wraps the send and check calls as rx Observables.
 */
package com.syvero.user.login.contract;

import com.syvero.toon.common.base.IBaseExtraView;
import com.syvero.toon.common.base.IBasePresenter;
import com.syvero.user.common.tnp.TNPUserCheckVCodeBeforeLoginInput;
import com.syvero.user.common.tnp.TNPUserRegisterOutput;
import com.syvero.user.common.tnp.TNPUserSendVCodeBeforeLoginInput;
import com.syvero.user.common.tnp.TNPUserSendVCodeBeforeLoginOutput;

import rx.Observable;

public interface VerifyEmailContract {

    interface View extends IBaseExtraView<VerifyEmailContract.Presenter> {

        void updateEditTextContext();

        void updateGetCodeButton(String getAgainStr, boolean isClickable, int btnResId);

        void showOneButtonNoticeDialog(String noticeStr, String btnTextStr);
    }

    interface Presenter extends IBasePresenter {

        /**
         * Takes only a type; no address is passed here, while getEmail exposes one.
         */
        void getMobileAuthCode(String type);

        String getTeleCode();

        String getEmail();

        void checkAuthCode(String mobileAuthCode, String forgetPwdType);

        void openForgetPassword();
    }

    interface Model {

        Observable<TNPUserSendVCodeBeforeLoginOutput> getEmailAuthCode(TNPUserSendVCodeBeforeLoginInput input);

        Observable<TNPUserRegisterOutput> checkEmailAuthCode(TNPUserCheckVCodeBeforeLoginInput input);
    }

}
