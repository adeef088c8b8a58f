/*
 * Declares the roles for the birthday check: the presenter screens the yyyy-MM-dd text, the model
 * sends it with the stored phone, and the view shows notices.
 */
package com.syvero.user.login.contract;

import com.syvero.toon.common.base.IBaseExtraView;
import com.syvero.toon.common.base.IBasePresenter;
import com.syvero.user.common.tnp.TNPUserCheckBirthdayInput;

import rx.Observable;

/**
 * MVP contract for proving an account by its birthday before its security questions are asked.
 */
public interface VerifyBirthdayContract {

    interface View extends IBaseExtraView<VerifyBirthdayContract.Presenter> {

        void showOneButtonNoticeDialog(String title, String message);
    }

    interface Presenter extends IBasePresenter {

        /**
         * @param birthday yyyy-MM-dd
         */
        void checkBirthday(String birthday);
    }

    interface Model {

        /**
         * Only success or failure matters to the presenter; a success opens the security-question
         * screen.
         */
        Observable<Object> checkBirthday(TNPUserCheckBirthdayInput input);
    }
}
