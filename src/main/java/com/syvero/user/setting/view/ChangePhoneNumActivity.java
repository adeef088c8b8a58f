/*
 * Lets the user type a new phone number, ask for a text code and submit both. The activity only
 * reads the two fields and passes them to a ChangePhoneNumPresenter that it creates in
 * onCreateContentView. The presenter answers through the View methods: toasts, a one-button
 * dialog, the code hint and the get-code button's text and state. onClick uses the presenter
 * directly, so the content view must have been built first. onDestroy stops the presenter's
 * countdown and releases it.
 */
package com.syvero.user.setting.view;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.utils.ToastUtil;
import com.syvero.user.common.router.DialogUtilRouter;
import com.syvero.user.setting.contract.ChangePhoneNumContract;
import com.syvero.user.setting.presenter.ChangePhoneNumPresenter;

import syvero.com.user.R;

/**
 * Moves the account to another phone number: the new number, a code sent to it, then the login
 * screen again.
 */
public class ChangePhoneNumActivity extends BaseTitleActivity implements ChangePhoneNumContract.View, View.OnClickListener {

    /**
     * Created in onCreateContentView and replaceable through setPresenter; it is set to null in
     * onDestroy.
     */
    protected ChangePhoneNumContract.Presenter mPresenter;
    protected TextView obtainCode;
    private EditText etPhone;
    private EditText etCode;
    /**
     * Counts get-code taps and goes to the presenter as text. It starts at -1 and is raised before
     * each request, so the first request sends "0" and the second "1". It is never reset while the
     * screen lives.
     */
    private int retry = -1;

    @Override
    public Header onCreateHeader(RelativeLayout headerLayout) {
        Header.Builder builder = new Header.Builder(this, headerLayout);
        builder.setTitle(R.string.change_phone_num_title);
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
        // The presenter is created and bound before the layout is built, so it exists before any
        // listener below can fire.
        mPresenter = new ChangePhoneNumPresenter();
        mPresenter.setView(this);
        View view = View.inflate(this, R.layout.activity_user_verify, null);
        ((TextView) view.findViewById(R.id.tv_verify_tip)).setText(R.string.change_phone_num_tip);
        etPhone = (EditText) view.findViewById(R.id.et_verify_first);
        etPhone.setHint(R.string.input_phone);
        obtainCode = (TextView) view.findViewById(R.id.tv_verify_get_code);
        obtainCode.setVisibility(View.VISIBLE);
        obtainCode.setOnClickListener(this);
        etCode = (EditText) view.findViewById(R.id.et_verify_second);
        etCode.setVisibility(View.VISIBLE);
        etCode.setHint(R.string.input_message_code);
        TextView tvNext = (TextView) view.findViewById(R.id.tv_verify_next);
        tvNext.setText(R.string.submit);
        tvNext.setOnClickListener(this);
        // The get-code button starts enabled.
        setTextColor(true);
        return view;
    }

    /**
     * Enables the get-code button and colours it accordingly.
     */
    protected void setTextColor(boolean isEnable) {
        obtainCode.setEnabled(isEnable);
        // Enabled uses colour c1 and disabled uses c9; updateGetCodeButton relies on this pair.
        obtainCode.setTextColor(getResources().getColor(isEnable ? R.color.c1 : R.color.c9));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_verify_get_code) {
            retry++;
            // Sends the trimmed phone, the presenter's country code and the retry count as a
            // string.
            mPresenter.getCode(etPhone.getText().toString().trim(), mPresenter.getTeleCode(), retry + "");
        } else if (v.getId() == R.id.tv_verify_next) {
            // The order is code first, then phone, then the presenter's country code, with null as
            // the last argument.
            mPresenter.setUpdatePhone(etCode.getText().toString().trim(), etPhone.getText().toString().trim(),
                    mPresenter.getTeleCode(), null);
        }
    }

    @Override
    public void showToast(String text) {
        ToastUtil.showTextViewPrompt(text);
    }

    @Override
    public void showNoIconToast(String text) {
        ToastUtil.showTextViewPrompt(text);
    }

    @Override
    public void showOneButtonNoticeDialog(String title, String message) {
        new DialogUtilRouter().showDialogOneBtn(this, title, message);
    }

    @Override
    public void setInputCodeHint(String hint) {
        etCode.setHint(hint);
    }

    @Override
    public void updateGetCodeButton(String text, boolean isClickable, int colorResId) {
        // The presenter sets the text and clickability; the colour follows the enabled state
        // through setTextColor.
        obtainCode.setText(text);
        setTextColor(isClickable);
    }

    @Override
    public void setPresenter(ChangePhoneNumContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the countdown first, then releases the presenter and drops it. The null check
        // covers a presenter that was never created or was already released.
        if (mPresenter != null) {
            mPresenter.cancelCountDownTimer();
            mPresenter.onDestroyPresenter();
            mPresenter = null;
        }
    }
}
