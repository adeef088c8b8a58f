/*
 * Shows the phone number in the tip and a masked password field; a non-empty password goes to
 * checkChangePhoneLogin with the presenter's tele code. Two links hand off to the presenter, one
 * to find the password and one to log in by message code. The header's back button does not finish
 * the screen but asks the presenter to reopen the phone-number step with the number and tele code
 * it holds. Building the presenter first lets the tip and every later tap read the phone and tele
 * code from it.
 */
package com.syvero.user.login.view;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.utils.SpecialStartActivitiesUtil;
import com.syvero.user.common.router.DialogUtilRouter;
import com.syvero.user.login.contract.VerifyPasswordContract;
import com.syvero.user.login.presenter.VerifyPasswordPresenter;

import syvero.com.user.R;

/**
 * Logs the stored phone in by its password (checked first on a changed device); links to finding
 * the password and to logging in by code.
 */
public class VerifyPasswordActivity extends BaseTitleActivity implements VerifyPasswordContract.View, View.OnClickListener {

    private VerifyPasswordContract.Presenter mPresenter;
    private EditText etPassword;

    @Override
    public Header onCreateHeader(RelativeLayout headerLayout) {
        Header.Builder builder = new Header.Builder(this, headerLayout);
        builder.setTitle(R.string.verify_password_title);
        builder.setBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the stored phone and tele code back so the earlier step can show them
                // again; the system back key is not overridden in this class.
                mPresenter.openPhoneNum(mPresenter.getPhoneNum(), mPresenter.getTeleCode());
            }
        });
        return builder.build();
    }

    @Override
    public View onCreateContentView() {
        // Must exist before the tip, which formats the phone number read from it.
        mPresenter = (VerifyPasswordContract.Presenter) SpecialStartActivitiesUtil.getInstance().getCurrentVersionObj(VerifyPasswordPresenter.class, this);
        View view = View.inflate(this, R.layout.activity_user_verify, null);
        TextView tvTip = (TextView) view.findViewById(R.id.tv_verify_tip);
        tvTip.setText(String.format(getString(R.string.verify_password_tip), mPresenter.getPhoneNum()));
        etPassword = (EditText) view.findViewById(R.id.et_verify_first);
        // Masks the typed text, replacing the input type the layout gives the field.
        etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        TextView tvNext = (TextView) view.findViewById(R.id.tv_verify_next);
        tvNext.setText(R.string.user_login_start);
        tvNext.setOnClickListener(this);
        TextView tvForget = (TextView) view.findViewById(R.id.tv_verify_other);
        tvForget.setText(R.string.find_password);
        tvForget.setOnClickListener(this);
        // The layout's second link slot, used here for logging in by message code.
        TextView tvCode = (TextView) view.findViewById(R.id.tv_verify_other_second);
        tvCode.setText(R.string.user_message_login);
        tvCode.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_verify_next) {
            // Not trimmed: spaces count as part of the password, and only a fully empty field is
            // stopped here with the format-error prompt.
            String password = etPassword.getText().toString();
            if (TextUtils.isEmpty(password)) {
                showOneButtonNoticeDialog(getString(R.string.prompt), getString(R.string.password_format_error));
            } else {
                // The tele code comes from the presenter, not the screen, so both halves of the
                // login come from the state the presenter was built with.
                mPresenter.checkChangePhoneLogin(mPresenter.getTeleCode(), password);
            }
        } else if (id == R.id.tv_verify_other) {
            mPresenter.openForgetPassword();
        } else if (id == R.id.tv_verify_other_second) {
            mPresenter.openVerifyCodeFindPassword();
        }
    }

    @Override
    public void showOneButtonNoticeDialog(String message, String buttonText) {
        new DialogUtilRouter().showDialogOneBtn(this, message, buttonText);
    }

    @Override
    public void setPresenter(VerifyPasswordContract.Presenter presenter) {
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
            mPresenter.onDestroyPresenter();
            mPresenter = null;
        }
    }
}
