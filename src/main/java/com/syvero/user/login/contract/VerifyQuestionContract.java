/*
 * Declares the roles for answering security questions. The presenter asks the model for the
 * account's questions by area code and hands each one to the view. It then sends both answers
 * back, with the area code, to be checked.
 */
package com.syvero.user.login.contract;

import com.syvero.toon.common.base.IBaseExtraView;
import com.syvero.toon.common.base.IBasePresenter;
import com.syvero.user.common.tnp.TNPUserCheckSecretQuestionInput;
import com.syvero.user.common.tnp.TNPUserGetSecretQuestionInput;
import com.syvero.user.common.tnp.TNPUserGetSecretQuestionOutput;
import com.syvero.user.common.tnp.TNPUserRegisterOutput;

import rx.Observable;

/**
 * MVP contract for recovering a password by answering two of the account's security questions.
 */
public interface VerifyQuestionContract {

    interface View extends IBaseExtraView<VerifyQuestionContract.Presenter> {

        void showOneButtonNoticeDialog(String title, String message);

        /**
         * Shows the first question to answer.
         */
        void getAnswerFirst(String question);

        /**
         * Shows the second question to answer.
         */
        void getAnswerSecond(String question);
    }

    interface Presenter extends IBasePresenter {

        /**
         * Opens the birthday check; VerifyBirthdayPresenter opens the question screen once a
         * birthday is accepted.
         */
        void openVerifyBirthday();

        void getAuthQuestion(String teleCode);

        /**
         * Sends both answers with the area code; the model replies with a register output, the
         * same type that the code check returns.
         */
        void checkQuestion(String teleCode, String answerFirst, String answerSecond);

        String getTeleCode();
    }

    interface Model {

        Observable<TNPUserGetSecretQuestionOutput> getAuthQuestion(TNPUserGetSecretQuestionInput input);

        Observable<TNPUserRegisterOutput> checkQuestion(TNPUserCheckSecretQuestionInput input);
    }
}
