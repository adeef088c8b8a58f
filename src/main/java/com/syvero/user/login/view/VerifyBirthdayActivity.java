/*
 * Shows the shared verify layout with one field for a birthday and passes the trimmed entry to the
 * presenter when next is tapped. The presenter owns the check and any move to another step; this
 * screen only supplies its context and shows the one-button dialogs it requests. The presenter is
 * built with the content view and released in onDestroy.
 */
package com.syvero.user.login.view;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.user.common.router.DialogUtilRouter;
import com.syvero.user.login.contract.VerifyBirthdayContract;
import com.syvero.user.login.presenter.VerifyBirthdayPresenter;

import syvero.com.user.R;

/**
 * Asks the account's birthday before its security questions.
 */
public class VerifyBirthdayActivity extends BaseTitleActivity implements VerifyBirthdayContract.View, View.OnClickListener {

    private VerifyBirthdayContract.Presenter mPresenter;
    private EditText etBirthday;

    @Override
    public Header onCreateHeader(RelativeLayout headerLayout) {
        Header.Builder builder = new Header.Builder(this, headerLayout);
        builder.setTitle(R.string.verify_birthday_title);
        builder.setBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes only this screen; nothing is sent to the presenter.
                finish();
            }
        });
        return builder.build();
    }

    @Override
    public View onCreateContentView() {
        // Created before the next button gets its listener, so a tap always has a presenter to
        // call.
        mPresenter = new VerifyBirthdayPresenter(this);
        View view = View.inflate(this, R.layout.activity_user_verify, null);
        ((TextView) view.findViewById(R.id.tv_verify_tip)).setText(R.string.verify_birthday_tip);
        etBirthday = (EditText) view.findViewById(R.id.et_verify_first);
        TextView tvNext = (TextView) view.findViewById(R.id.tv_verify_next);
        tvNext.setText(R.string.next_step);
        tvNext.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_verify_next) {
            // Trimmed so stray spaces around the typed date don't reach the check; an empty entry
            // is not stopped here and reaches the presenter as an empty string.
            mPresenter.checkBirthday(etBirthday.getText().toString().trim());
        }
    }

    @Override
    public void showOneButtonNoticeDialog(String title, String message) {
        new DialogUtilRouter().showDialogOneBtn(this, title, message);
    }

    @Override
    public void setPresenter(VerifyBirthdayContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guards against a presenter that was never set or was already released, and drops the
        // reference afterwards.
        if (mPresenter != null) {
            mPresenter.onDestroyPresenter();
            mPresenter = null;
        }
    }
}
