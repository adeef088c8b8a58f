/*
 * Shows two security questions, each above its own answer field, and submits both trimmed answers
 * with the presenter's tele code. The screen asks the presenter for the questions while building
 * its view, and the presenter fills them in through getAnswerFirst and getAnswerSecond, which set
 * the labels above the two fields. The presenter is built with the content view and released in
 * onDestroy.
 */
package com.syvero.user.login.view;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.utils.SpecialStartActivitiesUtil;
import com.syvero.user.common.router.DialogUtilRouter;
import com.syvero.user.login.contract.VerifyQuestionContract;
import com.syvero.user.login.presenter.VerifyQuestionPresenter;

import syvero.com.user.R;

/**
 * Finds the password by answering two of the account's security questions, then opens setting a
 * new password.
 */
public class VerifyQuestionActivity extends BaseTitleActivity implements VerifyQuestionContract.View, View.OnClickListener {

    private VerifyQuestionContract.Presenter mPresenter;
    private TextView tvFirst;
    private TextView tvSecond;
    private EditText etFirst;
    private EditText etSecond;

    @Override
    public Header onCreateHeader(RelativeLayout headerLayout) {
        Header.Builder builder = new Header.Builder(this, headerLayout);
        builder.setTitle(R.string.verify_question_title);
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
        mPresenter = (VerifyQuestionContract.Presenter) SpecialStartActivitiesUtil.getInstance().getCurrentVersionObj(VerifyQuestionPresenter.class, this);
        View view = View.inflate(this, R.layout.activity_user_verify, null);
        // The layout's tip line is reused as the first question's label.
        tvFirst = (TextView) view.findViewById(R.id.tv_verify_tip);
        etFirst = (EditText) view.findViewById(R.id.et_verify_first);
        // The second label and field are made visible because this screen needs two answers.
        tvSecond = (TextView) view.findViewById(R.id.tv_verify_second_tip);
        tvSecond.setVisibility(View.VISIBLE);
        etSecond = (EditText) view.findViewById(R.id.et_verify_second);
        etSecond.setVisibility(View.VISIBLE);
        view.findViewById(R.id.tv_verify_next).setOnClickListener(this);
        // Requested only after every view is found, since a reply sets the question labels through
        // tvFirst and tvSecond.
        mPresenter.getAuthQuestion(mPresenter.getTeleCode());
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_verify_next) {
            // Answers are trimmed but not checked here; empty ones reach the presenter as empty
            // strings.
            mPresenter.checkQuestion(mPresenter.getTeleCode(), etFirst.getText().toString().trim(),
                    etSecond.getText().toString().trim());
        }
    }

    @Override
    public void getAnswerFirst(String question) {
        // Sets the label above the first field to the question text it is given.
        tvFirst.setText(question);
    }

    @Override
    public void getAnswerSecond(String question) {
        // Sets the label above the second field to the given question text.
        tvSecond.setText(question);
    }

    @Override
    public void showOneButtonNoticeDialog(String title, String message) {
        new DialogUtilRouter().showDialogOneBtn(this, title, message);
    }

    @Override
    public void setPresenter(VerifyQuestionContract.Presenter presenter) {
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
