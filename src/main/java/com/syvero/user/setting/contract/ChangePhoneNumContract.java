/*
 * Declares view, presenter and model for moving the account to another phone number. The presenter
 * asks the model to send a verification code, which the view's get-code button reflects through
 * its text, clickability and color resource. setUpdatePhone validates the input before updatePhone
 * sends the new number to the model. cancelCountDownTimer stops the presenter's code countdown.
 */
package com.syvero.user.setting.contract;

import com.syvero.toon.common.base.IBaseExtraView;
import com.syvero.toon.common.base.IBasePresenter;
import com.syvero.user.common.tnp.TNPUserSendVCodeBeforeLoginInput;
import com.syvero.user.common.tnp.TNPUserSendVCodeBeforeLoginOutput;
import com.syvero.user.common.tnp.TNPUserUpdateMobileInput;

import rx.Observable;

/**
 * MVP contract for moving the account to another phone number, proven by a code sent to it.
 */
public interface ChangePhoneNumContract {

    interface View extends IBaseExtraView<Presenter> {

        void showToast(String text);

        void showNoIconToast(String text);

        void showOneButtonNoticeDialog(String title, String message);

        void setInputCodeHint(String hint);

        /**
         * colorResId is an Android color resource id, not a color value.
         */
        void updateGetCodeButton(String text, boolean isClickable, int colorResId);
    }

    interface Presenter extends IBasePresenter {

        /**
         * Attaches the view explicitly, in addition to the presenter link that IBaseExtraView
         * declares.
         */
        void setView(View view);

        void updatePhone(String verifyCode, String phoneNum, String teleCode, String proveSecret);

        void getCode(String phoneNum, String teleCode, String retry);

        void loadAuthStatus(String mobile, String changeType, String mac);

        String getTeleCode();

        void cancelCountDownTimer();

        /**
         * Checks the number and code first, then updates the phone.
         */
        void setUpdatePhone(String verifyCode, String phoneNum, String teleCode, String proveSecret);
    }

    interface Model {

        /**
         * Emits a plain Object, so only success or error matters to the presenter.
         */
        Observable<Object> updateMobile(TNPUserUpdateMobileInput input);

        Observable<TNPUserSendVCodeBeforeLoginOutput> getVCode(TNPUserSendVCodeBeforeLoginInput input);
    }
}
