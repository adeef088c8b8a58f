/*
 * Shows the shared verify layout with two masked password fields and hands both entries to the
 * presenter when the finish button is tapped. The presenter is made while the content view is
 * built, and it alone judges the input; this screen only shows the notice dialogs the presenter
 * asks for. On destroy the presenter is told to clean up and is then dropped, so no later callback
 * reaches a finished screen through this field.
 */
package com.syvero.user.login.view;

import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.user.common.router.DialogUtilRouter;
import com.syvero.user.login.contract.SettingPasswordContract;
import com.syvero.user.login.presenter.SettingPasswordPresenter;

import syvero.com.user.R;

/**
 * Sets a new password, typed twice, after the account was proven (extra "type_setting_password").
 */
public class SettingPasswordActivity extends BaseTitleActivity implements SettingPasswordContract.View, View.OnClickListener {

    /**
     * Created in onCreateContentView and replaceable through setPresenter; null after onDestroy.
     */
    private SettingPasswordContract.Presenter mPresenter;
    private EditText etPassword;
    private EditText etPasswordAgain;

    @Override
    public Header onCreateHeader(RelativeLayout headerLayout) {
        Header.Builder builder = new Header.Builder(this, headerLayout);
        builder.setTitle(R.string.setting_password_title);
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
        // Built before the click listener is set, so a tap on finish never finds the presenter
        // missing.
        mPresenter = new SettingPasswordPresenter(this);
        View view = View.inflate(this, R.layout.activity_user_verify, null);
        ((TextView) view.findViewById(R.id.tv_verify_tip)).setText(R.string.setting_password_tip);
        etPassword = (EditText) view.findViewById(R.id.et_verify_first);
        // Masks the typed text; this replaces whatever input type the layout gives the field, so
        // each password field must set it.
        etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        etPasswordAgain = (EditText) view.findViewById(R.id.et_verify_second);
        // The layout's second field is made visible here because this screen needs the repeated
        // entry.
        etPasswordAgain.setVisibility(View.VISIBLE);
        etPasswordAgain.setHint(R.string.password_again);
        etPasswordAgain.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        TextView tvNext = (TextView) view.findViewById(R.id.tv_verify_next);
        tvNext.setText(R.string.finish);
        tvNext.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_verify_next) {
            // Both texts are passed untrimmed, so leading or trailing spaces stay part of the
            // password; comparing and checking them is left to the presenter.
            mPresenter.setPassword(etPassword.getText().toString(), etPasswordAgain.getText().toString());
        }
    }

    @Override
    public void showOneButtonNoticeDialog(String title, String message) {
        new DialogUtilRouter().showDialogOneBtn(this, title, message);
    }

    @Override
    public void setPresenter(SettingPasswordContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a presenter never set or an earlier release; nulling it lets the
        // presenter be collected.
        if (mPresenter != null) {
            mPresenter.onDestroyPresenter();
            mPresenter = null;
        }
    }
}
