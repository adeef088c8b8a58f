/*
 * MVP pair for the recovery chooser. The presenter keeps whether the e-mail and question ways are
 * allowed, through its get and set pairs, and gives the area code. It opens the screen for each
 * way or returns to password login. The view's own extra duty is hiding the SMS way.
 */
package com.syvero.user.login.contract;

import com.syvero.toon.common.base.IBaseExtraView;
import com.syvero.toon.common.base.IBasePresenter;

/**
 * MVP contract for choosing how to recover a password: by SMS code, e-mail or security questions.
 */
public interface ForgetPasswordContract {

    interface View extends IBaseExtraView<ForgetPasswordContract.Presenter> {

        /**
         * Hides the SMS code way where the area has no SMS ("0000").
         */
        void setVirfyCodeItemIsShow();
    }

    interface Presenter extends IBasePresenter {

        boolean getEmail();

        boolean getQuestion();

        String getTeleCode();

        void openPasswordLogin();

        void openVerifyBirthday();

        void openVerifyEmail();

        void openVerifyCodeFindPassword();

        void setEmailFindPassword(boolean email);

        void setQuestionFindPassword(boolean question);
    }
}
