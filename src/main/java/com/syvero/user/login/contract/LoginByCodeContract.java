/*
 * Declares the three roles of sign-in by phone code: the view renders dialogs, hints and the
 * get-code button; the presenter takes raw strings and times from the view; the model wraps each
 * server step (checking the phone, sending a text or voice code, checking the code, logging in) as
 * an rx Observable of a typed output.
 */
package com.syvero.user.login.contract;

import com.syvero.toon.common.base.IBaseExtraView;
import com.syvero.toon.common.base.IBasePresenter;
import com.syvero.user.common.tnp.TNPUserCheckRegisterBeforeLoginInput;
import com.syvero.user.common.tnp.TNPUserCheckRegisterBeforeLoginOutput;
import com.syvero.user.common.tnp.TNPUserCheckVCodeBeforeLoginInput;
import com.syvero.user.common.tnp.TNPUserGetVoiceCodeInput;
import com.syvero.user.common.tnp.TNPUserLoginInput;
import com.syvero.user.common.tnp.TNPUserLoginOutput;
import com.syvero.user.common.tnp.TNPUserRegisterOutput;
import com.syvero.user.common.tnp.TNPUserSendVCodeBeforeLoginInput;
import com.syvero.user.common.tnp.TNPUserSendVCodeBeforeLoginOutput;

import rx.Observable;

public interface LoginByCodeContract {

    interface View extends IBaseExtraView<LoginByCodeContract.Presenter> {

        void showOneButtonNoticeDialog(String message, String buttonText);

        void updateEditTextContext();

        void updateCodeEtHint(String content);

        /**
         * Takes a count in seconds, while the presenter's showTime takes milliseconds, so the two
         * values are in different units.
         */
        void updateGetCodeButton(long seconds);
    }

    interface Presenter extends IBasePresenter {

        void openAgreement();

        void openSelectCountry();

        void getVoiceCode(String type, String phoneNumber);

        void getMobileAuthCode(String type, String phoneNumber, String teleCode, String switchStatus);

        /**
         * Argument order is code, tele code, phone, unlike getMobileAuthCode which takes the phone
         * before the tele code; two swapped strings still compile.
         */
        void loginWithVCode(String authCode, String telecode, String phoneNumber);

        void showTime(long millsSeconds);

        void cancelCountDownTimer();

        void showVoiceCodeDialog(String type, String phoneNumber);
    }

    interface Model {

        Observable<TNPUserSendVCodeBeforeLoginOutput> getVoiceCode(TNPUserGetVoiceCodeInput input);

        Observable<TNPUserCheckRegisterBeforeLoginOutput> checkPhone(TNPUserCheckRegisterBeforeLoginInput input);

        Observable<TNPUserSendVCodeBeforeLoginOutput> getMobileAuthCode(TNPUserSendVCodeBeforeLoginInput input);

        Observable<TNPUserRegisterOutput> checkAuthCode(TNPUserCheckVCodeBeforeLoginInput input);

        Observable<TNPUserLoginOutput> loginWithVCode(TNPUserLoginInput input);
    }

}
