/*
 * Asks for a phone number before login, with a country-code button and a confirm button that turns
 * on at exactly 11 characters. Intent extras can prefill the number and code and supply a prompt
 * that is shown at once in a one-button dialog. The presenter turns the button's display code into
 * the tele code that confirm sends along with the number. Building the view also starts a version
 * check and a background theme cleanup.
 */
package com.syvero.user.login.view;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.disposal.ui.EditTextWithDel;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.ui.view.RippleView;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.common.utils.SysUtils;
import com.syvero.toon.common.utils.ThemeUtil;
import com.syvero.toon.common.utils.ThreadPool;
import com.syvero.user.common.router.DialogUtilRouter;
import com.syvero.user.login.contract.PhoneNumContract;
import com.syvero.user.login.presenter.PhoneNumPresenter;

import syvero.com.user.R;

@NBSInstrumented
public class PhoneNumActivity extends BaseTitleActivity implements View.OnClickListener, RippleView.OnRippleCompleteListener, PhoneNumContract.View {

    //区号选择
    private Button phoneCode;
    //手机号输入框
    private EditTextWithDel phoneNum;
    //确定的按钮
    private RippleView enter;
    //描述
    private String prompt;
    //手机号
    private String mobile;
    //电话区号
    private String code;
    //电话区号
    private String teleCode;
    //控制器对象
    private PhoneNumContract.Presenter mPresenter;
    /**
     * Mirrors the confirm button's enabled state so the disabling branch runs only after an
     * enable.
     */
    private boolean isChange = false;

    @Override
    public void initDataFromFront() {
        super.initDataFromFront();
        SharedPreferencesUtil.getInstance().removeUserid();
        // Extras are optional. The values read here are consumed later: prompt right below, and
        // mobile and code when the content view is built.
        if(getIntent() != null && getIntent().getExtras() != null){
            mobile = getIntent().getExtras().getString("phone");
            prompt = getIntent().getExtras().getString("prompt");
            code = getIntent().getExtras().getString("code");
        }

        checkShowKick();
    }

    @Override
    public Header onCreateHeader(RelativeLayout layout) {
        Header.Builder builder = new Header.Builder(this, layout);
        layout.setVisibility(View.GONE);
        return builder.build();
    }

    @Override
    public View onCreateContentView() {
        // The presenter is built directly with this view; onDestroy releases it and nulls the
        // field.
        mPresenter = new PhoneNumPresenter(this);
        View view = View.inflate(this, R.layout.activity_phone_num, null);
        LinearLayout llWholeView = (LinearLayout) view.findViewById(R.id.ll_phone_num);
        phoneCode = (Button) view.findViewById(R.id.btn_phone_code);
        phoneNum = (EditTextWithDel) view.findViewById(R.id.et_phone_num);
        enter = (RippleView) view.findViewById(R.id.rv_enter);
        enter.setRippleColor(R.color.c12);
        enter.setEnabled(false);
        enter.setRippleDuration(0);

        phoneCode.setOnClickListener(this);
        llWholeView.setOnClickListener(this);
        enter.setOnRippleCompleteListener(this);
        phoneNum.addTextChangedListener(new PhoneNumTextWatcher());

        if(!TextUtils.isEmpty(mobile)){
            phoneNum.setText(mobile);
            phoneNum.setSelection(phoneNum.length());
        }

        // The tele code comes from the "code" extra when present, otherwise from the code button's
        // default text, so teleCode always holds a value before confirm can fire.
        if(!TextUtils.isEmpty(code)){
            phoneCode.setText(code);
            teleCode = mPresenter.getTeleCode(code);
        }else {
            teleCode = mPresenter.getTeleCode(phoneCode.getText().toString());
        }
        //检查版本
        mPresenter.checkVersion();
        // Theme file cleanup and title colour loading run on a background thread so they do not
        // block inflation. The runnable uses a copy of mPresenter taken here, since onDestroy
        // sets the field to null.
        final PhoneNumContract.Presenter presenter = mPresenter;
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                presenter.deleteThemeFileIfNeed();
                ThemeUtil.getTitleTxtColor();
            }

        });
        return view;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v,this);
        int id = v.getId();
        if (id == R.id.btn_phone_code) {
            mPresenter.openSelectCountry();

        } else if (id == R.id.ll_phone_num) {
            SysUtils.dismissKeyBoard(this);

        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void onComplete(RippleView rippleView) {
        int id = rippleView.getId();
        if (id == R.id.rv_enter) {
            // Confirm sends the derived tele code, not the button's display text, together with
            // the typed number.
            mPresenter.checkPhoneNum(teleCode,phoneNum.getText().toString());
        }
    }

    /**
     * 统一模式对话弹框
     */
    @Override
    public void showOneButtonNoticeDialog(String title, String text) {
        new DialogUtilRouter().showDialogOneBtn(this, title, text);
    }

    private void updatePhoneEtHint(String hint) {
        phoneNum.setHint(hint);
    }

    private void updateCode(String str) {
        teleCode = str;
    }

    /**
     * 判断是否踢后返回,是的话，则弹出对话框
     */
    private void checkShowKick() {
        // A non-empty prompt extra is shown with the generic prompt title; with no prompt, nothing
        // is shown.
        if (!TextUtils.isEmpty(prompt)) {
            showOneButtonNoticeDialog(getString(R.string.prompt), prompt);
        }
    }

    private void setEtHint(String str) {
        // The argument is a tele code. "0000" switches the hint to the operation number; every
        // other code uses the phone hint.
        if (str.equals("0000")) {
            updatePhoneEtHint(getString(R.string.operation_num));

        } else {
            updatePhoneEtHint(getString(R.string.input_phone));

        }
    }

    @Override
    public void setPresenter(PhoneNumContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public Context getContext() {
        return this;
    }

    //电话号码输入监听
    public class PhoneNumTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Only an exact length of 11 enables confirm; 10 or 12 characters disable it if it was
            // on.
            if (phoneNum.getText().toString().length() == 11) {
                isChange = true;
                enter.setEnabled(true);
                enter.setRippleDuration(400);
                enter.setBackgroundResource(R.drawable.btn_login_blue);

            } else if (isChange) {
                isChange = false;
                enter.setEnabled(false);
                enter.setRippleDuration(0);
                enter.setBackgroundResource(R.drawable.btn_login_gray);

            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null && data.getStringExtra("select_country_code") != null) {
            String code = data.getStringExtra("select_country_code");
            // The button text changes only for result code 100, while the hint and teleCode are
            // updated whenever the extra is present.
            if(resultCode == 100){
                phoneCode.setText(code);
            }
            setEtHint(mPresenter.getTeleCode(code));
            updateCode(mPresenter.getTeleCode(code));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the presenter once. The background runnable keeps its own copy, so nulling here
        // does not affect it.
        if(mPresenter != null){
            mPresenter.onDestroyPresenter();
            mPresenter = null;
        }
    }

}
