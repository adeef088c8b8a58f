/*
 * Declares the security code screen as view, presenter and model. The presenter asks the model to
 * send a code to the number from getMobile, keeps the get-code button updated through the view,
 * and then checks the entered code. Every model call returns an RxJava Observable for one request.
 */
package com.syvero.user.setting.contract;

import com.syvero.toon.common.base.IBaseExtraView;
import com.syvero.toon.common.base.IBasePresenter;
import com.syvero.user.common.tnp.TNPUserCheckVCodeBeforeLoginInput;
import com.syvero.user.common.tnp.TNPUserRegisterOutput;
import com.syvero.user.common.tnp.TNPUserSendVCodeBeforeLoginInput;
import com.syvero.user.common.tnp.TNPUserSendVCodeBeforeLoginOutput;
import com.syvero.user.common.tnp.TNPUserSetPasswordInput;

import rx.Observable;

/**
 * MVP contract for the security code: an SMS code to the bound phone that proves the user on a new
 * device (type "1", then logs in) or before the login protection switch changes (type "2").
 */
public interface SafeCodeContract {

    interface View extends IBaseExtraView<Presenter> {

        void showOneButtonNoticeDialog(String title, String message);

        /**
         * Text, clickability and colour resource of the get-code button change in one call, so the
         * button never shows a mixed state.
         */
        void updateGetCodeButton(String text, boolean isClickable, int colorResId);

        void updateEditTextContext();
    }

    interface Presenter extends IBasePresenter {

        String getMobile();

        void getSafeCode();

        void checkSafeCode(String code);
    }

    interface Model {

        Observable<TNPUserSendVCodeBeforeLoginOutput> getMobileAuthCode(TNPUserSendVCodeBeforeLoginInput input);

        /**
         * On success the check emits a TNPUserRegisterOutput rather than a plain flag.
         */
        Observable<TNPUserRegisterOutput> safeCheckAuthCode(TNPUserCheckVCodeBeforeLoginInput input);

        /**
         * Emits an untyped result, so only success or error matters to the caller.
         */
        Observable<Object> setSwitchStatus(TNPUserSetPasswordInput input);
    }
}
