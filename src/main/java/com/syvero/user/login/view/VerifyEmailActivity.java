/*
 * Shows the account's e-mail in the tip, lets the user ask for a code, type it and submit it, with
 * a link to another way of finding the password. Every request takes the tele code from the
 * presenter, so the presenter holds the account this flow is about; the screen only reads the
 * field and forwards taps. The presenter changes the resend button through updateGetCodeButton and
 * clears the field through updateEditTextContext.
 */
package com.syvero.user.login.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.utils.SpecialStartActivitiesUtil;
import com.syvero.user.common.router.DialogUtilRouter;
import com.syvero.user.login.contract.VerifyEmailContract;
import com.syvero.user.login.presenter.VerifyEmailPresenter;

import syvero.com.user.R;

/**
 * Finds the password by a code sent to the account's e-mail, then opens setting a new password.
 */
public class VerifyEmailActivity extends BaseTitleActivity implements VerifyEmailContract.View, View.OnClickListener {

    private VerifyEmailContract.Presenter mPresenter;
    private EditText etCode;
    private TextView tvGetCode;

    @Override
    public Header onCreateHeader(RelativeLayout headerLayout) {
        Header.Builder builder = new Header.Builder(this, headerLayout);
        builder.setTitle(R.string.verify_email_title);
        builder.setBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        return builder.build();
    }

    @Override
    public View onCreateContentView() {
        // Must come before the tip, which reads the e-mail from it.
        mPresenter = (VerifyEmailContract.Presenter) SpecialStartActivitiesUtil.getInstance().getCurrentVersionObj(VerifyEmailPresenter.class, this);
        View view = View.inflate(this, R.layout.activity_user_verify, null);
        TextView tvTip = (TextView) view.findViewById(R.id.tv_verify_tip);
        tvTip.setText(String.format(getString(R.string.verify_email_tip), mPresenter.getEmail()));
        etCode = (EditText) view.findViewById(R.id.et_verify_first);
        // The hint reuses the text of the empty-code prompt below.
        etCode.setHint(R.string.verify_code_empty);
        tvGetCode = (TextView) view.findViewById(R.id.tv_verify_get_code);
        tvGetCode.setVisibility(View.VISIBLE);
        tvGetCode.setOnClickListener(this);
        // The next button keeps its label from the layout; only its listener is set.
        view.findViewById(R.id.tv_verify_next).setOnClickListener(this);
        TextView tvOther = (TextView) view.findViewById(R.id.tv_verify_other);
        // The other-link slot of the shared layout, labelled here for the forgot-password route.
        tvOther.setText(R.string.forget_password_head_title);
        tvOther.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_verify_get_code) {
            // Only the tele code is sent; unlike the phone-code screen, no request count goes with
            // it.
            mPresenter.getMobileAuthCode(mPresenter.getTeleCode());
        } else if (id == R.id.tv_verify_other) {
            mPresenter.openForgetPassword();
        } else if (id == R.id.tv_verify_next) {
            String code = etCode.getText().toString().trim();
            // Trimmed and checked here, so the presenter only ever gets a non-empty code; the
            // arguments go as tele code first, then code.
            if (TextUtils.isEmpty(code)) {
                showOneButtonNoticeDialog(getString(R.string.prompt), getString(R.string.verify_code_empty));
            } else {
                mPresenter.checkAuthCode(mPresenter.getTeleCode(), code);
            }
        }
    }

    @Override
    public void updateEditTextContext() {
        etCode.setText("");
    }

    @Override
    public void updateGetCodeButton(String getAgainStr, boolean isClickable, int btnResId) {
        tvGetCode.setText(getAgainStr);
        tvGetCode.setEnabled(isClickable);
        // btnResId is a colour resource id resolved on every update.
        tvGetCode.setTextColor(getResources().getColor(btnResId));
    }

    @Override
    public void showOneButtonNoticeDialog(String noticeStr, String btnTextStr) {
        new DialogUtilRouter().showDialogOneBtn(this, noticeStr, btnTextStr);
    }

    @Override
    public void setPresenter(VerifyEmailContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            // Releases the presenter once and drops the reference, so a second destroy does
            // nothing.
            mPresenter.onDestroyPresenter();
            mPresenter = null;
        }
    }
}
