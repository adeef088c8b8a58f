/*
 * Shows the phone-and-password login screen and passes each user action to a presenter obtained
 * when the content view is built. A text watcher on both inputs enables the login button only for
 * valid lengths. A completed ripple on that button sends the network zone code, number and
 * password to the presenter. Two zone fields are kept in step: zoneCodeViewShow is the display
 * form and zoneCodeForNet the request form derived from it, and both change when a country is
 * picked or a bundle arrives through setPhone. Switching to code login hands the number and
 * display code to the host activity, which must implement ChangeViewListener.
 */
package com.syvero.user.login.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.syvero.customconfigs.ChangeUIUtils;
import com.syvero.toon.common.base.BaseFragment;
import com.syvero.toon.common.disposal.ui.EditTextWithDel;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.ui.view.RippleView;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.common.utils.SpecialStartActivitiesUtil;
import com.syvero.toon.common.utils.SysUtils;
import com.syvero.toon.third.sensors.utils.SensorsDataUtils;
import com.syvero.user.common.router.DialogUtilRouter;
import com.syvero.user.login.contract.LoginByPasswordContract;
import com.syvero.user.login.listener.ChangeViewListener;
import com.syvero.user.login.presenter.LoginByPasswordPresenter;
import com.syvero.user.login.util.LoginUtils;

import org.json.JSONException;
import org.json.JSONObject;

import syvero.com.user.R;

@NBSInstrumented
public class LoginByPasswordFragment extends BaseFragment implements View.OnClickListener, RippleView.OnRippleCompleteListener, LoginByPasswordContract.View {

    //布局文件
    private View mView;
    //整个页面
    private LinearLayout llWholeView;
    //国家区号
    private TextView tvPhoneCode;
    //手机号
    private EditTextWithDel etPhoneNum;
    //密码
    private EditTextWithDel etPassword;
    //忘记密码
    protected TextView tvForgetPassword;
    //短信登录
    protected TextView tvMessageLogin;
    //密码
    protected TextView tvPassword;
    //登录
    private RippleView rvEnter;
    //登录文本
    protected TextView tvEnter;
    //当前展示的区号
    private String zoneCodeViewShow = "+86";
    //当前网络请求的区号  0000=联合运营   0086=中国大陆   00XX=其他国家代码
    private String zoneCodeForNet = "0086";
    //中间人presenter
    private LoginByPasswordContract.Presenter mPresenter;
    //切换登录方式的监听
    private ChangeViewListener mListener;

    //手机号
    private String phoneNum = "";

    //记录登录按钮是否处于可用状态
    private boolean isChange = false;

    @Override
    public Header onCreateHeader(RelativeLayout layout) {
        // The stored user id is cleared as soon as this screen builds its header; the header
        // layout itself is hidden, so the screen shows no title bar.
        SharedPreferencesUtil.getInstance().removeUserid();
        Header.Builder builder = new Header.Builder(getActivity(), layout);
        layout.setVisibility(View.GONE);
        return builder.build();
    }

    @Override
    public View onCreateContentView() {
        if (mHeader != null) {
            mHeader.hideHeader();
        }
        // The presenter is created through SpecialStartActivitiesUtil from the presenter class and
        // this view, then cast to the contract type; every later presenter call goes through this
        // field until onDestroy nulls it.
        mPresenter = (LoginByPasswordContract.Presenter) SpecialStartActivitiesUtil.getInstance().getCurrentVersionObj(LoginByPasswordPresenter.class, this);
        mView = View.inflate(getActivity(), R.layout.activity_login_by_password, null);
        llWholeView = (LinearLayout) mView.findViewById(R.id.ll_phone_num);
        ImageView toonImg = (ImageView) mView.findViewById(R.id.img_toon);
        tvPhoneCode = (TextView) mView.findViewById(R.id.btn_phone_code);
        etPhoneNum = (EditTextWithDel) mView.findViewById(R.id.et_phone_num);
        etPassword = (EditTextWithDel) mView.findViewById(R.id.et_password);
        tvForgetPassword = (TextView) mView.findViewById(R.id.tv_forget_password);
        tvMessageLogin = (TextView) mView.findViewById(R.id.tv_message_login);
        tvPassword = (TextView) mView.findViewById(R.id.tv_password);
        rvEnter = (RippleView) mView.findViewById(R.id.rv_enter);
        tvEnter = (TextView) mView.findViewById(R.id.tv_enter);
        rvEnter.setRippleColor(R.color.c12);
        // The button starts disabled with no ripple; only the text watcher turns it on.
        rvEnter.setEnabled(false);
        rvEnter.setRippleDuration(0);
        rvEnter.setBackgroundResource(R.drawable.login_gray);

        ChangeUIUtils.getInstance().changeUI(toonImg, "m48_backgroundRes");
        ChangeUIUtils.getInstance().changeUI(tvEnter, "25_0_text_color_color", "25_0_text_font_font");
        ChangeUIUtils.getInstance().changeUI(rvEnter, "25_0_button_width_width", "25_0_button_high_height");
        ChangeUIUtils.getInstance().changeUI(tvPhoneCode, "30_0_text_area_color_color","30_0_text_font_font");

        // The cast needs the button background, set just above, to be a GradientDrawable. Its fill
        // is then coloured with the configured disabled colour, whose config value is used as a
        // colour resource id.
        GradientDrawable drawable = (GradientDrawable) rvEnter.getBackground();
        drawable.setColor(getActivity().getResources().getColor((Integer) ChangeUIUtils.getInstance().getChangeUIValue("25_1_button_color_color")));

        // phoneNum holds the number saved when switching to code login, so a content view rebuilt
        // on the same instance gets the typed number back. Otherwise the stored mobile is used.
        // The cursor goes to the end of the text.
        if(!TextUtils.isEmpty(phoneNum)){
            etPhoneNum.setText(phoneNum);
            etPhoneNum.setSelection(etPhoneNum.length());
        }else {
            phoneNum = SharedPreferencesUtil.getInstance().getMobile();
            if (!TextUtils.isEmpty(phoneNum)) {
                etPhoneNum.setText(phoneNum);
                etPhoneNum.setSelection(etPhoneNum.length());
            }
        }

        // Listeners are attached after the prefill above, so that setText does not run the watcher
        // and the button stays disabled. setPhone below runs after this, so its setText does run
        // the watcher.
        setViewListener();

        if (getArguments() != null) {
            setPhone(getArguments());
        }
        updatePhoneNumTip();

        setForgetPasswordColor();

        return mView;
    }

    protected void setForgetPasswordColor() {
        tvForgetPassword.setTextColor(getResources().getColor(R.color.c1));
        tvMessageLogin.setTextColor(getResources().getColor(R.color.c1));
    }

    private void setViewListener() {
        tvPhoneCode.setOnClickListener(this);
        tvForgetPassword.setOnClickListener(this);
        rvEnter.setOnRippleCompleteListener(this);
        tvMessageLogin.setOnClickListener(this);
        llWholeView.setOnClickListener(this);
        etPassword.addTextChangedListener(new PhoneNumTextWatcher());
        etPhoneNum.addTextChangedListener(new PhoneNumTextWatcher());
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Attaching to a host that does not implement ChangeViewListener fails here with
        // ClassCastException rather than later at the first view switch.
        if (!(activity instanceof ChangeViewListener)) {
            throw new ClassCastException(activity.toString()
                    + " must implement LoginByPasswordFragment.Listener");
        }

        mListener = (ChangeViewListener) activity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v,this);
        int id = v.getId();
        if (id == R.id.btn_phone_code) {
            mPresenter.openSelectCountry();

        } else if (id == R.id.tv_forget_password) {
            // Any number shorter than 11 characters stops the forget-password flow with a notice
            // dialog that has an empty title.
            if (etPhoneNum.getText().toString().length() < 11) {
                showOneButtonNoticeDialog("", getString(R.string.user_input_correct_phone));
            } else {
                mPresenter.openForgetPassword(zoneCodeForNet,etPhoneNum.getText().toString());
            }

        } else if (id == R.id.tv_message_login) {
            if (mListener != null) {
                phoneNum = etPhoneNum.getText().toString();
                // The password is cleared before switching, while the number is kept in phoneNum
                // so makeBundle can pass it on under view key "1".
                etPassword.setText(null);
                mListener.showChangeView("1", makeBundle());
            }

        } else if (id == R.id.ll_phone_num) {
            SysUtils.dismissKeyBoard(getActivity());

        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void onComplete(RippleView rippleView) {
        if (rippleView.getId() == R.id.rv_enter) {
            // The analytics event "RegLogin" is sent with the typed number; a JSONException is
            // only printed, and the event is still tracked with whatever the object holds.
            JSONObject object = new JSONObject();
            try {
                object.put("phoneNum", etPhoneNum.getText().toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            //神策埋点
            SensorsDataUtils.track("RegLogin", object);

            // The request uses the network form of the zone code (for example "0086"), not the
            // "+86" shown on screen.
            mPresenter.checkLogin(zoneCodeForNet,etPhoneNum.getText().toString(), etPassword.getText().toString());
        }
    }

    /**
     * 统一模式对话弹框
     */
    @Override
    public void showOneButtonNoticeDialog(String title, String text) {
        new DialogUtilRouter().showDialogOneBtn(getActivity(), title, text);
    }

    @Override
    public void openLoginByCode() {
        // Presenter-driven switch to code login; unlike the click path it leaves the password
        // field as it is.
        if (mListener != null) {
            phoneNum = etPhoneNum.getText().toString();
            mListener.showChangeView("1", makeBundle());
        }
    }

    //更新区号
    private void updatePhoneNumTip() {
        // "0000" shows "+00" with the operation-number hint. Any other code shows its display
        // form ("+44").
        if (TextUtils.equals("0086", zoneCodeForNet)) {
            // For "0086" the label is always "+86", whatever zoneCodeViewShow holds.
            tvPhoneCode.setText("+86");
            etPhoneNum.setHint(getString(R.string.input_phone));

        } else if (TextUtils.equals("0000", zoneCodeForNet)) {
            tvPhoneCode.setText("+00");
            etPhoneNum.setHint(getString(R.string.operation_num));

        } else {
            tvPhoneCode.setText(zoneCodeViewShow);
            etPhoneNum.setHint(getString(R.string.input_phone));

        }
    }

    @Override
    public void setPresenter(LoginByPasswordContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public Context getContext() {
        // Returns the host activity, so it is null while the fragment is detached.
        return getActivity();
    }

    public class PhoneNumTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Enabled only when the number has exactly 11 characters and the password 6 to 20
            // inclusive. Example: 11 digits plus a 5-character password falls through, and if the
            // button was on, isChange makes it turn off.
            if (etPhoneNum.getText().toString().length() == 11 && etPassword.getText().toString().length() >= 6
                    && etPassword.getText().toString().length() <= 20) {
                isChange = true;
                rvEnter.setEnabled(true);
                rvEnter.setRippleDuration(400);

                GradientDrawable drawable = (GradientDrawable) rvEnter.getBackground();
                // Enabled fill comes from the configured normal button colour, again used as a
                // colour resource id.
                drawable.setColor(getActivity().getResources().getColor((Integer) ChangeUIUtils.getInstance().getChangeUIValue("25_0_button_color_normal_color")));

            } else if (isChange) {
                isChange = false;
                rvEnter.setEnabled(false);
                rvEnter.setRippleDuration(0);

                GradientDrawable drawable = (GradientDrawable) rvEnter.getBackground();
                drawable.setColor(getActivity().getResources().getColor((Integer) ChangeUIUtils.getInstance().getChangeUIValue("25_1_button_color_color")));

            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A picked country is accepted only with result code 100 and a non-null
        // "select_country_code" extra.
        if (data != null && data.getStringExtra("select_country_code") != null && resultCode == 100) {
            zoneCodeViewShow = data.getStringExtra("select_country_code");
            tvPhoneCode.setText(zoneCodeViewShow);
            // The network code is derived from the display code. updatePhoneNumTip then may
            // overwrite the label just set, for "0086" and "0000".
            zoneCodeForNet = new LoginUtils().selectTeleCode(zoneCodeViewShow);
            updatePhoneNumTip();
        }
    }

    /**
     * Reads the "phone" and "code" keys that makeBundle writes. It touches the views, so it needs
     * onCreateContentView to have run; empty values leave the current state unchanged.
     */
    public void setPhone(Bundle bundle) {
        if (bundle != null) {
            if (!TextUtils.isEmpty(bundle.getString("phone"))) {
                phoneNum = bundle.getString("phone");
                etPhoneNum.setText(phoneNum);
                etPhoneNum.setSelection(phoneNum.length());
            }

            if (!TextUtils.isEmpty(bundle.getString("code"))) {
                zoneCodeViewShow = bundle.getString("code");
                tvPhoneCode.setText(zoneCodeViewShow);

                zoneCodeForNet = new LoginUtils().selectTeleCode(zoneCodeViewShow);
                updatePhoneNumTip();
            }
        }
    }

    private Bundle makeBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("phone", phoneNum);
        bundle.putString("code", zoneCodeViewShow);
        return bundle;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Tells the presenter to release itself and drops the reference; the null check allows a
        // second call.
        if (mPresenter != null) {
            mPresenter.onDestroyPresenter();
            mPresenter = null;
        }
    }
}
