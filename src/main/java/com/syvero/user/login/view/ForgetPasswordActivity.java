/*
 * Shows a screen that offers three ways to recover a password: by verification code, by email or
 * by security question. initDataFromFront gets the presenter, then reads from it whether an email
 * and a question are set and the area code, and caches all three. onCreateContentView builds the
 * three rows, hides the code row for one area code value, and sends each row's click to the
 * matching presenter call along with the cached flags. onDestroy releases the presenter.
 */
package com.syvero.user.login.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.utils.SpecialStartActivitiesUtil;
import com.syvero.user.login.contract.ForgetPasswordContract;
import com.syvero.user.login.presenter.ForgetPasswordPresenter;

import syvero.com.user.R;

/**
 * 找回密码的类
 * 提供验证方式;
 */
@NBSInstrumented
public class ForgetPasswordActivity extends BaseTitleActivity implements View.OnClickListener, ForgetPasswordContract.View {

    protected View mView;
    protected ForgetPasswordContract.Presenter mPresenter;
    protected RelativeLayout verifyCodeFindPasswordItem;
    protected RelativeLayout questionFindPasswordItem;
    protected ImageView imgQuestion;
    protected ImageView  imgPhone;
    protected ImageView imgEmail;
    protected String teleCode;
    protected boolean isSetEmail;
    protected boolean isSetQuestion;

    /**
     * 获取页面传递过来的数据
     */
    @Override
    public void initDataFromFront() {
        super.initDataFromFront();
        // The presenter is bound to this view here, and the three reads below run only once. Later
        // clicks reuse these cached values and do not query the presenter again.
        mPresenter = (ForgetPasswordContract.Presenter) SpecialStartActivitiesUtil.getInstance().getCurrentVersionObj(ForgetPasswordPresenter.class, this);
        isSetEmail = mPresenter.getEmail();
        isSetQuestion = mPresenter.getQuestion();
        // teleCode must be set before onCreateContentView calls setVirfyCodeItemIsShow. If it is
        // still null there, the code row stays visible.
        teleCode = mPresenter.getTeleCode();
    }

    /**
     * 设置标题栏以及对应事件
     * @param parent header的父容器
     */
    @Override
    public Header onCreateHeader(RelativeLayout parent) {
        Header.Builder mBuilder = new Header.Builder(this, parent);
        mBuilder.setTitle(R.string.forget_password_head_title);
        mBuilder.setBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                finish();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        return mBuilder.build();
    }

    /**
     * 初始化标题栏下方view
     */
    @Override
    public View onCreateContentView() {
        mView = View.inflate(this, R.layout.activity_forget_password, null);
        verifyCodeFindPasswordItem = (RelativeLayout) mView.findViewById(R.id.rl_forget_password_code);
        // Only the click listener is needed for the email row, so it is kept as a local variable
        // rather than a field.
        RelativeLayout emailFindPasswordItem = (RelativeLayout) mView.findViewById(R.id.rl_forget_password_email);
        questionFindPasswordItem = (RelativeLayout) mView.findViewById(R.id.rl_forget_password_question);
        imgPhone = (ImageView) mView.findViewById(R.id.iv_password_phone);
        imgEmail = (ImageView) mView.findViewById(R.id.iv_password_email);
        imgQuestion = (ImageView) mView.findViewById(R.id.iv_password_question);
        // Icons are set before visibility is decided. setImageView is protected, so a subclass can
        // override it to supply other drawables.
        setImageView();
        setVirfyCodeItemIsShow();
        verifyCodeFindPasswordItem.setOnClickListener(this);
        emailFindPasswordItem.setOnClickListener(this);
        questionFindPasswordItem.setOnClickListener(this);
        return mView;
    }

    protected void setImageView(){
        imgPhone.setImageResource(R.drawable.phone_bg);
        imgEmail.setImageResource(R.drawable.email_bg);
        imgQuestion.setImageResource(R.drawable.sock_bg);
    }

    /**
     * 根据是否区域是否需要手机验证码;
     */
    @Override
    public void setVirfyCodeItemIsShow() {
        // The comparison is null-safe. For example, a teleCode of "0000" hides the row, while null
        // or "0086" shows it.
        if ("0000".equals(teleCode)) {
            verifyCodeFindPasswordItem.setVisibility(View.GONE);
        } else {
            verifyCodeFindPasswordItem.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setPresenter(ForgetPasswordContract.Presenter presenter) {
        // Replaces the presenter from initDataFromFront without re-reading the email, question or
        // area code, so the cached flags keep their earlier values.
        mPresenter = presenter;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onClick(View v) {
        // The enter and exit calls bracket the whole dispatch so the click is traced. An id that
        // matches none of the three rows does nothing between them.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        int id = v.getId();
        if (id == R.id.rl_forget_password_code) {
            mPresenter.openVerifyCodeFindPassword();

        } else if (id == R.id.rl_forget_password_email) {
            // Passes the flag cached at start, not a fresh value.
            mPresenter.setEmailFindPassword(isSetEmail);

        } else if (id == R.id.rl_forget_password_question) {
            mPresenter.setQuestionFindPassword(isSetQuestion);

        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a presenter that was never created. Clearing the field afterwards
        // drops this activity's reference to the torn-down presenter.
        if (mPresenter != null) {
            mPresenter.onDestroyPresenter();
            mPresenter = null;
        }
    }
}
