/*
 * Screen where the company password is changed. Three password fields are looked up in
 * onCreateContentView, and each gets its own NumAndLetterFilter built with the "password"
 * argument. The header's finish button trims all three values and asks the presenter to check
 * them. It calls modifyPassword, with only the old and new values, only when that check passes.
 * The presenter drives toasts and the loading dialog through the view methods at the end of the
 * file.
 */
package com.syvero.toon.business.companymanage.view;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.syvero.org.R;
import com.syvero.toon.business.companymanage.contract.ModifyPasswordContract;
import com.syvero.toon.business.companymanage.presenter.ModifyPasswordPresenter;
import com.syvero.toon.business.companymanage.util.CompanyManageUtil;
import com.syvero.toon.business.companymanage.util.NumAndLetterFilter;
import com.syvero.toon.business.companymanage.view.custom.DelEditTextWithMatcher;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.ui.view.Header;

public class ModifyPasswordActivity extends BaseTitleActivity implements ModifyPasswordContract.View {

    private final String TAG = getClass().getSimpleName();

    private ModifyPasswordPresenter mPresenter;

    private DelEditTextWithMatcher mOldPasswordET;

    private DelEditTextWithMatcher mNewPasswordET;

    private DelEditTextWithMatcher mConfirmPasswordET;

    @Override
    public void initDataFromFront() {
        mPresenter = new ModifyPasswordPresenter(this);
        mPresenter.getIntentData(getIntent());
    }

    @Override
    public Header onCreateHeader(RelativeLayout relativeLayout) {
        Header.Builder builder = new Header.Builder(this, relativeLayout);
        builder.setTitle(R.string.company_change_company_password);
        builder.setBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                finish();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        builder.setRightButton(R.string.finish, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // A tap before initDataFromFront has built the presenter is ignored, and
                // onClickEventExit is still called so the trace calls stay paired.
                if (mPresenter == null) {
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }

                // Trimming here means values that differ only in surrounding spaces reach the
                // presenter as the same value.
                String oldPassword = mOldPasswordET.getText().toString().trim();
                String newPassword = mNewPasswordET.getText().toString().trim();
                String confirmPassword = mConfirmPasswordET.getText().toString().trim();

                // A failed check returns without sending a request, and any message is left to the
                // presenter. The confirm value takes part only in this check.
                if (!mPresenter.checkPassword(oldPassword, newPassword, confirmPassword)) {
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                // Only the old and new passwords are sent; the confirmation has already served its
                // purpose in checkPassword.
                mPresenter.modifyPassword(oldPassword, newPassword);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        return builder.build();
    }

    @Override
    public View onCreateContentView() {
        View view = CompanyManageUtil.getView(this, R.layout.activity_modify_password);
        mOldPasswordET = (DelEditTextWithMatcher) view.findViewById(R.id.oldPasswordET);
        mNewPasswordET = (DelEditTextWithMatcher) view.findViewById(R.id.newPasswordET);
        mConfirmPasswordET = (DelEditTextWithMatcher) view.findViewById(R.id.confirmPasswordET);

        // Each field gets a separate filter instance with the same "password" argument, so all
        // three fields apply the same rule.
        mOldPasswordET.addMatcher(new NumAndLetterFilter("password"));
        mNewPasswordET.addMatcher(new NumAndLetterFilter("password"));
        mConfirmPasswordET.addMatcher(new NumAndLetterFilter("password"));

        return view;
    }

    @Override
    public void setPresenter(ModifyPasswordContract.Presenter presenter) {

    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showToast(String msg) {
        toastTest(msg);
    }

    @Override
    public void showDialog() {
        showLoadingDialog(true);
    }

    @Override
    public void dismissDialog() {
        dismissLoadingDialog();
    }

    @Override
    public String getTag() {
        return TAG;
    }
}
