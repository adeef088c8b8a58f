/*
 * Screen with one code field and a get-code button. It reads the type extra, builds a
 * SafeCodePresenter with it, and forwards get-code taps and non-empty codes to it. The presenter
 * answers through the View methods: notice dialogs, the button's text, clickability and colour
 * during the countdown, and clearing the field. onClick relies on the presenter made in
 * onCreateContentView, and onDestroy releases it.
 */
package com.syvero.user.setting.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.user.common.router.DialogUtilRouter;
import com.syvero.user.setting.contract.SafeCodeContract;
import com.syvero.user.setting.presenter.SafeCodePresenter;

import syvero.com.user.R;

/**
 * Proves the user by a security code sent to the bound phone. Extra "type": "1" login on a new
 * device, "2" change of the login protection switch.
 */
public class SafeCodeActivity extends BaseTitleActivity implements SafeCodeContract.View, View.OnClickListener {

    protected SafeCodeContract.Presenter mPresenter;
    /**
     * Stays null when the intent carries no extras; it is passed unchanged to the presenter.
     */
    private String type;
    private EditText etCode;
    private TextView tvGetCode;

    @Override
    public void initDataFromFront() {
        super.initDataFromFront();
        if (getIntent() != null && getIntent().getExtras() != null) {
            type = getIntent().getExtras().getString("type");
        }
    }

    @Override
    public Header onCreateHeader(RelativeLayout headerLayout) {
        Header.Builder builder = new Header.Builder(this, headerLayout);
        builder.setTitle(R.string.verify_code_title);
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
        // Built with the value initDataFromFront has read by this point, which is null if no
        // extras were found.
        mPresenter = new SafeCodePresenter(this, type);
        View view = View.inflate(this, R.layout.activity_user_verify, null);
        ((TextView) view.findViewById(R.id.tv_verify_tip)).setText(String.format(getString(R.string.verify_code_tip), "", mPresenter.getMobile()));
        // In this screen the layout's first field holds the code, and the second field is left as
        // the layout has it.
        etCode = (EditText) view.findViewById(R.id.et_verify_first);
        etCode.setHint(R.string.input_message_code);
        tvGetCode = (TextView) view.findViewById(R.id.tv_verify_get_code);
        tvGetCode.setVisibility(View.VISIBLE);
        tvGetCode.setOnClickListener(this);
        view.findViewById(R.id.tv_verify_next).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_verify_get_code) {
            mPresenter.getSafeCode();
        } else if (v.getId() == R.id.tv_verify_next) {
            String code = etCode.getText().toString().trim();
            // A code that is empty after trimming is refused here with a notice dialog and never
            // reaches the presenter.
            if (TextUtils.isEmpty(code)) {
                showOneButtonNoticeDialog(getString(R.string.prompt), getString(R.string.verify_code_empty));
            } else {
                mPresenter.checkSafeCode(code);
            }
        }
    }

    @Override
    public void showOneButtonNoticeDialog(String title, String message) {
        new DialogUtilRouter().showDialogOneBtn(this, title, message);
    }

    @Override
    public void updateGetCodeButton(String text, boolean isClickable, int colorResId) {
        tvGetCode.setText(text);
        tvGetCode.setEnabled(isClickable);
        // The colour comes from the resource id the presenter passes, alongside the text and
        // clickability.
        tvGetCode.setTextColor(getResources().getColor(colorResId));
    }

    @Override
    public void updateEditTextContext() {
        // Clears the typed code when the presenter asks.
        etCode.setText("");
    }

    @Override
    public void setPresenter(SafeCodeContract.Presenter presenter) {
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
