/*
 * Drives the secret-question check in the login flow: getAuthQuestion fetches the account's
 * questions for the stored mobile number, keeps two of them, hands their text to the view and
 * remembers their ids, and checkQuestion later sends the user's two answers tagged with those ids.
 * Both requests run on the io scheduler, report back on the main thread, and are collected in one
 * CompositeSubscription. A passing check stores the returned user data through LoginUtils and
 * opens the password-setting screen. onDestroyPresenter cancels pending requests and drops the
 * view, which is why every callback first checks mView for null.
 */
package com.syvero.user.login.presenter;

import android.app.Activity;

import com.syvero.network.utils.errorcode.ErrorCodeUtil;
import com.syvero.toon.common.base.IBaseView;
import com.syvero.toon.common.exception.RxError;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.common.utils.SpecialStartActivitiesUtil;
import com.syvero.user.common.tnp.TNPUserCheckSecretQuestionInput;
import com.syvero.user.common.tnp.TNPUserGetSecretQuestionInput;
import com.syvero.user.common.tnp.TNPUserGetSecretQuestionOutput;
import com.syvero.user.common.tnp.TNPUserRegisterOutput;
import com.syvero.user.login.contract.VerifyQuestionContract;
import com.syvero.user.login.model.LoginModel;
import com.syvero.user.login.mutual.OpenLoginAssist;
import com.syvero.user.login.util.LoginUtils;

import java.util.List;
import java.util.Random;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import syvero.com.user.R;

public class VerifyQuestionPresenter implements VerifyQuestionContract.Presenter {

    /**
     * Ids of the two shown questions. They are set in getAuthQuestion's onNext, read by
     * setQuestion, and stay null until a fetch succeeds.
     */
    protected String firstId;
    protected String secondId;
    protected VerifyQuestionContract.View mView;
    private VerifyQuestionContract.Model mModel;
    protected OpenLoginAssist openLoginAssistant;
    protected LoginUtils loginUtils;
    protected List<String> questionContents;
    protected CompositeSubscription mSubscription;

    /**
     * The passed view must implement VerifyQuestionContract.View or the cast throws. The assistant
     * and LoginUtils are obtained through SpecialStartActivitiesUtil rather than constructed here.
     */
    public VerifyQuestionPresenter(IBaseView mView) {
        this.mView = (VerifyQuestionContract.View) mView;
        mModel = new LoginModel();
        openLoginAssistant = (OpenLoginAssist) SpecialStartActivitiesUtil.getInstance().getCurrentVersionObj(OpenLoginAssist.class);
        loginUtils = (LoginUtils) SpecialStartActivitiesUtil.getInstance().getCurrentVersionObj(LoginUtils.class);
        mSubscription = new CompositeSubscription();
    }

    @Override
    public void openVerifyBirthday() {
        openLoginAssistant.openVerifyBirthday((Activity) mView.getContext());
    }

    /**
     * Builds the answer string as firstId-answerFirst@secondId-answerSecond, so ids 7 and 9 with
     * answers cat and blue give 7-cat@9-blue.
     */
    private String setQuestion(String answerFirst, String answerSecond) {
        return firstId + "-" + answerFirst + "@" + secondId + "-" + answerSecond;
    }

    @Override
    public void getAuthQuestion(String teleCode) {
        // The dialog stays up until onNext or onError dismisses it.
        mView.showLoadingDialog(true);
        String mobile = SharedPreferencesUtil.getInstance().getMobile();
        TNPUserGetSecretQuestionInput tnpUserGetSecretQuestionInput = new TNPUserGetSecretQuestionInput();
        tnpUserGetSecretQuestionInput.setMobile(mobile);
        tnpUserGetSecretQuestionInput.setTeleCode(teleCode);
        Subscription subscription = mModel.getAuthQuestion(tnpUserGetSecretQuestionInput)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<TNPUserGetSecretQuestionOutput>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mView == null)
                            return;
                        mView.dismissLoadingDialog();

                        // Only an RxError carries an error code to map to a user message; any
                        // other failure just closes the dialog.
                        if (e instanceof RxError) {
                            RxError rxError = (RxError) e;
                            mView.showOneButtonNoticeDialog(mView.getContext().getString(R.string.prompt), ErrorCodeUtil.getMessage(rxError.errorCode).userMessage);
                        }
                    }

                    @Override
                    public void onNext(TNPUserGetSecretQuestionOutput data) {
                        if (data == null || mView == null)
                            return;
                        questionContents = data.getUserQuestions();
                        // Drops one of the first three questions at random so the user answers
                        // two. Each remaining entry is read as id-text: index 0 is the id kept for
                        // the check and index 1 is the text shown.
                        questionContents.remove(new Random().nextInt(3));
                        String[] questionFirst = questionContents.get(0).split("-");
                        String[] questionSecond = questionContents.get(1).split("-");

                        mView.getAnswerFirst(questionFirst[1]);
                        mView.getAnswerSecond(questionSecond[1]);
                        firstId = questionFirst[0];
                        secondId = questionSecond[0];
                        mView.dismissLoadingDialog();
                    }
                });
        // Tracked so onDestroyPresenter can cancel the request if the screen goes away first.
        mSubscription.add(subscription);

    }

    @Override
    public void checkQuestion(String teleCode, String answerFirst, String answerSecond) {
        mView.showLoadingDialog(true);
        TNPUserCheckSecretQuestionInput userSecretQuestionLoginInputForm = new TNPUserCheckSecretQuestionInput();
        userSecretQuestionLoginInputForm.setMobile(SharedPreferencesUtil.getInstance().getMobile());
        userSecretQuestionLoginInputForm.setTeleCode(teleCode);
        // Depends on firstId and secondId stored by an earlier getAuthQuestion.
        userSecretQuestionLoginInputForm.setSecretQuestion(setQuestion(answerFirst, answerSecond));
        Subscription subscription = mModel.checkQuestion(userSecretQuestionLoginInputForm)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<TNPUserRegisterOutput>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        checkQuestionErrorDeal(e);
                    }

                    @Override
                    public void onNext(TNPUserRegisterOutput data) {
                        dealAfterLoginSuccess(data);
                    }
                });
        mSubscription.add(subscription);
    }

    /**
     * Public so the same dismiss-and-notice handling can be reused outside the observer.
     */
    public void checkQuestionErrorDeal(Throwable e) {
        if (mView == null)
            return;
        mView.dismissLoadingDialog();
        if (e instanceof RxError) {
            RxError rxError = (RxError) e;
            mView.showOneButtonNoticeDialog(mView.getContext().getString(R.string.prompt), ErrorCodeUtil.getMessage(rxError.errorCode).userMessage);
        }
    }

    public void dealAfterLoginSuccess(TNPUserRegisterOutput data) {
        if (mView == null || data == null)
            return;
        mView.dismissLoadingDialog();
        // Stores the new token and user id before the password-setting screen opens, so that
        // screen finds them saved.
        loginUtils.setRegisterData(data);
        openLoginAssistant.openSettingPassword((Activity) mView.getContext(), "0");
    }

    @Override
    public String getTeleCode() {
        return SharedPreferencesUtil.getInstance().getTeleCode();
    }

    @Override
    public void onDestroyPresenter() {
        // After this the presenter has no view and no subscription container, so it must not start
        // new requests. Unsubscribing stops queued callbacks from reaching the destroyed view.
        if (openLoginAssistant != null)
            openLoginAssistant = null;
        if (mView != null)
            mView = null;
        if (loginUtils != null)
            loginUtils = null;
        if (questionContents != null)
            questionContents = null;
        if (mSubscription != null) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
    }

}
