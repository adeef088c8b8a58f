/*
 * Presenter for the forgot-password screen. It reads stored account flags from
 * SharedPreferencesUtil and passes the view's choices to OpenLoginAssist for navigation. Each
 * recovery option logs an operation event and then either opens a verification screen or shows a
 * one-button dialog. The view and assistant are set in the constructor and cleared in
 * onDestroyPresenter, so every other method must be called before that.
 */
package com.syvero.user.login.presenter;

import android.app.Activity;

import com.syvero.toon.common.base.IBaseView;
import com.syvero.toon.common.utils.AppContextUtils;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.common.utils.SpecialStartActivitiesUtil;
import com.syvero.toon.log.TNLLogger;
import com.syvero.user.common.router.DialogUtilRouter;
import com.syvero.user.login.contract.ForgetPasswordContract;
import com.syvero.user.login.mutual.OpenLoginAssist;

import syvero.com.user.R;

public class ForgetPasswordPresenter implements ForgetPasswordContract.Presenter {

    private ForgetPasswordContract.View mView;
    private OpenLoginAssist openLoginAssistant;

    public ForgetPasswordPresenter(IBaseView iBaseView) {
        // The cast requires the passed view to implement ForgetPasswordContract.View, otherwise
        // construction throws ClassCastException.
        this.mView = (ForgetPasswordContract.View) iBaseView;
        openLoginAssistant = (OpenLoginAssist) SpecialStartActivitiesUtil.getInstance().getCurrentVersionObj(OpenLoginAssist.class);
    }

    @Override
    public boolean getEmail() {
        return SharedPreferencesUtil.getInstance().getIsEmail();
    }

    @Override
    public boolean getQuestion() {
        return SharedPreferencesUtil.getInstance().getSafeQuestion();
    }

    @Override
    public String getTeleCode() {
        return SharedPreferencesUtil.getInstance().getTeleCode();
    }

    @Override
    public void openPasswordLogin() {
        // The navigation methods cast the view's context to Activity, so the view must supply an
        // Activity context.
        openLoginAssistant.openPasswordLogin((Activity) mView.getContext());
    }

    @Override
    public void openVerifyBirthday() {
        openLoginAssistant.openVerifyBirthday((Activity) mView.getContext());
    }

    @Override
    public void openVerifyEmail() {
        openLoginAssistant.openVerifyEmail((Activity) mView.getContext());
    }

    @Override
    public void openVerifyCodeFindPassword() {
        TNLLogger.OptInfoSubmit(AppContextUtils.getAppContext(), null,
                "1", "YDL0001", null,
                null, "4");

        // Passes "0" as the register-and-login type for the code-verification screen.
        openLoginAssistant.openVerifyCode((Activity) mView.getContext(), "0");
    }

    @Override
    public void setEmailFindPassword(boolean email) {
        TNLLogger.OptInfoSubmit(AppContextUtils.getAppContext(), null,
                "1", "YDL0002", null,
                null, "4");

        // The event is logged before the check, so it is recorded even when the dialog is shown
        // instead of the email screen.
        if (email) {
            openVerifyEmail();
        } else {
            new DialogUtilRouter().showDialogOneBtn(mView.getContext(), mView.getContext().getString(R.string.prompt),
                    mView.getContext().getString(R.string.no_set_email));
        }

    }

    @Override
    public void setQuestionFindPassword(boolean question) {
        TNLLogger.OptInfoSubmit(AppContextUtils.getAppContext(), null,
                "1", "YDL0003", null,
                null, "4");

        if (question) {
            // The question option opens the birthday verification screen, not the question screen.
            openVerifyBirthday();
        } else {
            new DialogUtilRouter().showDialogOneBtn(mView.getContext(), mView.getContext().getString(R.string.prompt),
                    mView.getContext().getString(R.string.no_set_question));
        }

    }

    @Override
    public void onDestroyPresenter() {
        // After these fields are cleared, any navigation or dialog call dereferences null.
        if (openLoginAssistant != null) {
            openLoginAssistant = null;
        }
        if (mView != null) {
            mView = null;
        }
    }


}
