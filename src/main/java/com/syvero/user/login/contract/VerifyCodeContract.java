/*
 * Declares the roles for checking a phone code: the presenter sends text or voice codes, checks or
 * logs in with the entered code, and opens the forgot-password, phone number and agreement
 * screens, while the model wraps four server calls as rx Observables.
 */
package com.syvero.user.login.contract;

import com.syvero.toon.common.base.IBaseExtraView;
import com.syvero.toon.common.base.IBasePresenter;
import com.syvero.user.common.tnp.TNPUserCheckVCodeBeforeLoginInput;
import com.syvero.user.common.tnp.TNPUserGetVoiceCodeInput;
import com.syvero.user.common.tnp.TNPUserLoginInput;
import com.syvero.user.common.tnp.TNPUserLoginOutput;
import com.syvero.user.common.tnp.TNPUserRegisterOutput;
import com.syvero.user.common.tnp.TNPUserSendVCodeBeforeLoginInput;
import com.syvero.user.common.tnp.TNPUserSendVCodeBeforeLoginOutput;

import rx.Observable;

public interface VerifyCodeContract {

    interface View extends IBaseExtraView<VerifyCodeContract.Presenter> {


        void updateView(boolean isNeedShowCode);

        void updateEditTextContext();

        /**
         * Unlike the seconds-based button update in LoginByCodeContract, this takes the ready
         * label, clickability and a resource id.
         */
        void updateGetCodeButton(String getAgainStr, boolean isClickable, int btnResId);

        void showOneButtonNoticeDialog(String noticeStr, String btnTextStr);
    }

    interface Presenter extends IBasePresenter {

        void openAgreement();

        void getMobileAuthCode(String type, String phone, String teleCode);

        /**
         * Takes only the code; the phone and tele code are exposed separately by getMobile and
         * getTeleCode.
         */
        void loginWithVCode(String verifyCode);

        String getTeleCode();

        String getSelectTeleCode(String netTeleCode);

        String getMobile();

        /**
         * Argument order is phone, type, tele code, not the type, phone, tele code order of
         * getMobileAuthCode.
         */
        void checkAuthCode(String phone, String type, String teleCode);

        void openForgetPassword();

        void openPhoneNum(String code, String phone);

        void cancelCountDownTimer();

        void showVoiceCodeDialog(String type, String mobile);

        void onBackPressed(String flag, String nextActivity, String type);

        void getVoiceCode(String type, String mobile);
    }

    interface Model {

        Observable<TNPUserSendVCodeBeforeLoginOutput> getMobileAuthCode(TNPUserSendVCodeBeforeLoginInput input);

        Observable<TNPUserRegisterOutput> checkAuthCode(TNPUserCheckVCodeBeforeLoginInput input);

        Observable<TNPUserLoginOutput> loginWithVCode(TNPUserLoginInput input);

        Observable<TNPUserSendVCodeBeforeLoginOutput> getVoiceCode(TNPUserGetVoiceCodeInput input);
    }

}
