/*
 * Lets the user ask for a code to the phone the presenter holds, type it and submit it, with a
 * voice code as the other choice. The type extra, read in initDataFromFront, decides both the next
 * button's label and which call a submit makes: "1" logs in with the code, anything else,
 * including a missing extra, checks it. The presenter drives the resend button through
 * updateGetCodeButton, clears the field through updateEditTextContext and focuses it through
 * updateView. Back, from the header or the system, is handed to the presenter instead of finishing
 * the screen.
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
import com.syvero.user.login.contract.VerifyCodeContract;
import com.syvero.user.login.presenter.VerifyCodePresenter;

import syvero.com.user.R;

/**
 * Verifies the stored phone by an SMS (or voice) code. Extra "type_register_and_lgoin": "0" to
 * find the password, "1" to log in.
 */
public class VerifyCodeActivity extends BaseTitleActivity implements VerifyCodeContract.View, View.OnClickListener {

    private VerifyCodeContract.Presenter mPresenter;
    private String type;
    private EditText etCode;
    private TextView tvGetCode;
    /**
     * Counts code requests from this screen; starting at -1 makes the first tap send "0", the
     * second "1", and so on.
     */
    private int retry = -1;

    @Override
    public void initDataFromFront() {
        super.initDataFromFront();
        // Both checks cover an intent or extras that are missing; type then stays null, which
        // later reads as the non-login case.
        if (getIntent() != null && getIntent().getExtras() != null) {
            type = getIntent().getExtras().getString("type_register_and_lgoin");
        }
    }

    @Override
    public Header onCreateHeader(RelativeLayout headerLayout) {
        Header.Builder builder = new Header.Builder(this, headerLayout);
        builder.setTitle(R.string.verify_code_title);
        builder.setBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        return builder.build();
    }

    @Override
    public View onCreateContentView() {
        // Obtained through SpecialStartActivitiesUtil for this screen and cast to the contract; it
        // must exist before the tip below, which reads the tele code and mobile from it.
        mPresenter = (VerifyCodeContract.Presenter) SpecialStartActivitiesUtil.getInstance().getCurrentVersionObj(VerifyCodePresenter.class, this);
        View view = View.inflate(this, R.layout.activity_user_verify, null);
        TextView tvTip = (TextView) view.findViewById(R.id.tv_verify_tip);
        // The tip's format string takes two arguments: the tele code as the presenter formats it,
        // then the mobile number.
        tvTip.setText(String.format(getString(R.string.verify_code_tip),
                mPresenter.getSelectTeleCode(mPresenter.getTeleCode()), mPresenter.getMobile()));
        etCode = (EditText) view.findViewById(R.id.et_verify_first);
        etCode.setHint(R.string.input_message_code);
        tvGetCode = (TextView) view.findViewById(R.id.tv_verify_get_code);
        tvGetCode.setVisibility(View.VISIBLE);
        tvGetCode.setOnClickListener(this);
        TextView tvNext = (TextView) view.findViewById(R.id.tv_verify_next);
        // Needs type already set; a null type gives the next-step label.
        tvNext.setText("1".equals(type) ? R.string.user_login_start : R.string.next_step);
        tvNext.setOnClickListener(this);
        TextView tvVoice = (TextView) view.findViewById(R.id.tv_verify_other);
        tvVoice.setText(R.string.user_voice_login);
        tvVoice.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_verify_get_code) {
            retry++;
            // The counter is bumped before the call, so the value sent is the new count as a
            // string.
            mPresenter.getMobileAuthCode(retry + "", mPresenter.getMobile(), mPresenter.getTeleCode());
        } else if (id == R.id.tv_verify_other) {
            mPresenter.showVoiceCodeDialog(mPresenter.getTeleCode(), mPresenter.getMobile());
        } else if (id == R.id.tv_verify_next) {
            String code = etCode.getText().toString().trim();
            // An empty or all-space code never reaches the presenter; a prompt is shown instead.
            if (TextUtils.isEmpty(code)) {
                showOneButtonNoticeDialog(getString(R.string.prompt), getString(R.string.verify_code_empty));
            } else if ("1".equals(type)) {
                mPresenter.loginWithVCode(code);
            } else {
                mPresenter.checkAuthCode(code, "1", mPresenter.getTeleCode());
            }
        }
    }

    @Override
    public void updateView(boolean isNeedShowCode) {
        // isNeedShowCode is not used; the screen only moves focus to the code field.
        etCode.requestFocus();
    }

    @Override
    public void updateEditTextContext() {
        etCode.setText("");
    }

    @Override
    public void updateGetCodeButton(String getAgainStr, boolean isClickable, int btnResId) {
        tvGetCode.setText(getAgainStr);
        tvGetCode.setEnabled(isClickable);
        // btnResId is a colour resource, looked up each time the presenter changes the button
        // state.
        tvGetCode.setTextColor(getResources().getColor(btnResId));
    }

    @Override
    public void showOneButtonNoticeDialog(String noticeStr, String btnTextStr) {
        new DialogUtilRouter().showDialogOneBtn(this, noticeStr, btnTextStr);
    }

    @Override
    public void setPresenter(VerifyCodeContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onBackPressed() {
        // Does not call the superclass, so whether and how the screen closes is up to the
        // presenter, which gets the type so it can act by flow.
        mPresenter.onBackPressed(null, null, type);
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
