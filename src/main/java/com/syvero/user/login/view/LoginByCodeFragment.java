/*
 * Runs the login screen that signs in with a phone number and a verification code. The user types
 * an 11-character number and requests a code. Once the code field holds 4 characters, the login is
 * handed to the presenter automatically, but only if the agreement box is checked. Clicks and text
 * changes go to the presenter, which calls back through the contract methods, for example
 * updateGetCodeButton to drive the countdown on the send button and in the optional popup. The
 * number, both zone-code forms, the retry count and the remaining countdown are kept in fields so
 * the screen can be refilled and passed, via makeBundle and the host's ChangeViewListener, to the
 * view "2".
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
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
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
import com.syvero.toon.common.utils.ThemeUtil;
import com.syvero.toon.configs.CommonConfig;
import com.syvero.toon.third.sensors.utils.SensorsDataUtils;
import com.syvero.user.common.router.DialogUtilRouter;
import com.syvero.user.login.contract.LoginByCodeContract;
import com.syvero.user.login.listener.ChangeViewListener;
import com.syvero.user.login.presenter.LoginByCodePresenter;
import com.syvero.user.login.util.LoginUtils;
import com.syvero.user.setting.view.UserCommonPopupWindow;

import org.json.JSONException;
import org.json.JSONObject;

import syvero.com.user.R;

/**
 * View side of LoginByCodeContract. The host activity must implement ChangeViewListener, or
 * onAttach throws.
 */
@NBSInstrumented
public class LoginByCodeFragment extends BaseFragment implements View.OnClickListener, RippleView.OnRippleCompleteListener, LoginByCodeContract.View {

    public EditText etVerifyCode;//验证码
    private EditTextWithDel etPhoneNum;
    protected TextView tvEnter;//登录按钮
    private CheckBox ckAgreeChoose;
    private RippleView rvEnter;
    private LoginByCodeContract.Presenter mPresenter;
    private TextView tvaAgainSendCode;
    private TextView tvZoneCode;
    protected TextView tvLoginWay;//登录方式
    protected TextView tvAgreement;
    private LinearLayout llWholeView;//整个区域
    private View mView;
    private ChangeViewListener mListener;
    private String showString;//登录方式显示的文字
    private UserCommonPopupWindow timeDownPopup;
    /**
     * Shown form of the zone code. Every place that assigns it also recomputes zoneCodeForNet
     * through LoginUtils.selectTeleCode, so the two stay in step, and only zoneCodeForNet is sent
     * to the presenter.
     */
    private String zoneCodeViewShow = "+86"; //默认在界面上显示
    private String zoneCodeForNet = "0086";//传给服务器
    private String phoneNum = "";
    /**
     * Starts at -1 so that the increment on the first send gives 0, which picks the first-send
     * analytics event and is passed to the presenter as "0".
     */
    private int retry = -1;
    /**
     * Once a code has been requested, initData labels tvLoginWay with the "more ways" text instead
     * of the password-login text.
     */
    private boolean isSendFirst = false;//是否发送过验证码

    //记录最后发送验证码的号码，号码变化时重置重试次数
    private String lastPhoneNum = "110";
    /**
     * Remaining countdown in milliseconds, as reported by the presenter. A nonzero value makes
     * initData ask the presenter to resume showing it.
     */
    private long mTime = 0; //记录在界面底部显示获取语音验证码按钮的时间

    /**
     * False while a countdown runs. PhoneTextWatcher re-enables the send button only when this is
     * true, so typing cannot cut the countdown short.
     */
    private boolean isClickEnabled = true; // 是否可以点击获取验证码

    @Override
    public Header onCreateHeader(RelativeLayout headerLayout) {
        // Clears the stored user id whenever the header is built. The header is built but its
        // layout is set to GONE, and onCreateContentView hides it again.
        SharedPreferencesUtil.getInstance().removeUserid();
        Header.Builder builder = new Header.Builder(getActivity(), headerLayout);
        headerLayout.setVisibility(View.GONE);
        return builder.build();
    }

    @Override
    public View onCreateContentView() {
        if (mHeader != null) mHeader.hideHeader();
        // The presenter is created here, before setViewListener and initData, because initData may
        // call mPresenter.showTime and the listeners call into it.
        mPresenter = (LoginByCodeContract.Presenter) SpecialStartActivitiesUtil.getInstance().getCurrentVersionObj(LoginByCodePresenter.class, this);
        mView = View.inflate(getActivity(), R.layout.activity_login_by_code, null);
        llWholeView = (LinearLayout) mView.findViewById(R.id.ll_phone_num);
        ImageView toonImg = (ImageView) mView.findViewById(R.id.img_toon);
        tvaAgainSendCode = (TextView) mView.findViewById(R.id.tv_code_again);
        tvZoneCode = (TextView) mView.findViewById(R.id.tv_phone_code);
        etPhoneNum = (EditTextWithDel) mView.findViewById(R.id.et_phone_num);
        etVerifyCode = (EditText) mView.findViewById(R.id.et_verify_code);
        tvLoginWay = (TextView) mView.findViewById(R.id.tv_login_way);
        tvEnter = (TextView) mView.findViewById(R.id.tv_enter);
        ckAgreeChoose = (CheckBox) mView.findViewById(R.id.ck_user_agree_choose);
        this.tvAgreement = (TextView) mView.findViewById(R.id.tv_toon_protocol_show);
        // This local shadows the field. The field, assigned just above, is the clickable protocol
        // link; this one is only the plain label styled below.
        TextView tvAgreement = (TextView) mView.findViewById(R.id.tv_agreement);
        rvEnter = (RippleView) mView.findViewById(R.id.rv_enter);
        // The enter button starts disabled with no ripple. PhoneTextWatcher switches it on only
        // for an 11-character number plus a 4-character code.
        rvEnter.setRippleColor(R.color.c12);
        rvEnter.setEnabled(false);
        rvEnter.setRippleDuration(0);

        ChangeUIUtils.getInstance().changeUI(toonImg, "m48_backgroundRes");
        ChangeUIUtils.getInstance().changeUI(tvZoneCode, "30_0_text_area_color_color", "30_0_text_font_font");
        ChangeUIUtils.getInstance().changeUI(this.tvAgreement, "26_0_text_link_color_color", "26_0_text_link_font_font");
        ChangeUIUtils.getInstance().changeUI(tvAgreement, "26_0_text_color_color", "26_0_text_font_font");
        ChangeUIUtils.getInstance().changeUI(rvEnter, "25_0_button_width_width", "25_0_button_high_height", "25_0_button_color_disable_color");
        // The cast requires the button background to be a GradientDrawable. It is filled with the
        // disabled colour "25_1" to match the disabled state.
        GradientDrawable drawable = (GradientDrawable) rvEnter.getBackground();
        drawable.setColor(getActivity().getResources().getColor((Integer) ChangeUIUtils.getInstance().getChangeUIValue("25_1_button_color_color")));
        ChangeUIUtils.getInstance().changeUI(tvEnter, "25_0_text_color_color", "25_0_text_font_font");
        ChangeUIUtils.getInstance().changeUI(tvaAgainSendCode, "30_0_text_hint_color_hintColor", "30_0_text_hint_font_hintColor");

        // phoneNum is empty on the first creation, so the send button starts in the pressed
        // colour. It is enabled here only when an 11-character number was kept from earlier use of
        // this fragment.
        if (!TextUtils.isEmpty(phoneNum) && phoneNum.length() == 11) {
            tvaAgainSendCode.setEnabled(true);
            ChangeUIUtils.getInstance().changeUI(tvaAgainSendCode, "30_0_text_hint_normal_color_color");
        } else {
            ChangeUIUtils.getInstance().changeUI(tvaAgainSendCode, "30_0_text_hint_press_color_color");
        }

        // Listeners are attached before initData, so the setText calls there already run
        // PhoneTextWatcher and set the send-button state for a prefilled number.
        setViewListener();
        initData();
        setLoginWayColor();
        return mView;
    }

    /**
     * Picks the number in this order: a number kept in phoneNum, else the mobile number saved in
     * preferences. Fragment arguments override both through setPhone at the end.
     */
    private void initData() {
        //初始化电话号码
        if (!TextUtils.isEmpty(phoneNum)) {
            etPhoneNum.setText(phoneNum);
            etPhoneNum.setSelection(etPhoneNum.length());
        } else {
            //取本地已登录的手机号码
            phoneNum = SharedPreferencesUtil.getInstance().getMobile();
            if (!TextUtils.isEmpty(phoneNum)) {
                etPhoneNum.setText(phoneNum);
                etPhoneNum.setSelection(etPhoneNum.length());
            }
        }
        tvZoneCode.setText(zoneCodeViewShow);
        zoneCodeForNet = new LoginUtils().selectTeleCode(zoneCodeViewShow);
        //初始化登录方式
        if (isSendFirst) {
            showString = getString(R.string.user_more_way_login);
            tvLoginWay.setText(showString);
        } else {
            showString = getString(R.string.user_password_way_login);
            tvLoginWay.setText(showString);
        }
        tvEnter.setText(getString(R.string.user_login_start));
        tvaAgainSendCode.setText(getString(R.string.user_send_message));
        // Resumes the countdown display when the view is rebuilt while a countdown is still
        // running.
        if (mTime != 0) {
            mPresenter.showTime(mTime);
        }
        if (getArguments() != null) {
            setPhone(getArguments());
        }
    }

    private void setViewListener() {
        rvEnter.setOnRippleCompleteListener(this);
        tvaAgainSendCode.setOnClickListener(this);
        tvLoginWay.setOnClickListener(this);
        tvAgreement.setOnClickListener(this);
        tvZoneCode.setOnClickListener(this);
        llWholeView.setOnClickListener(this);

        etPhoneNum.addTextChangedListener(new PhoneTextWatcher());
        etVerifyCode.addTextChangedListener(new PhoneTextWatcher());
        // The box is first drawn with the selected icon. The listener below swaps between the
        // selected and normal icons on each change.
        ckAgreeChoose.setBackgroundDrawable(ThemeUtil.getDrawableWithColor("user_selected_const", (String) ChangeUIUtils.getInstance().getChangeUIValue("26_0_icon_selected_backgroundRes")));
        ckAgreeChoose.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    ckAgreeChoose.setBackgroundDrawable(ThemeUtil.getDrawableWithColor("user_selected_const", (String) ChangeUIUtils.getInstance().getChangeUIValue("26_0_icon_selected_backgroundRes")));
                } else {
                    ckAgreeChoose.setBackgroundDrawable(ThemeUtil.getDrawableWithColor("user_selected_const", (String) ChangeUIUtils.getInstance().getChangeUIValue("26_0_icon_normal_backgroundRes")));
                }
            }
        });
    }

    protected void setLoginWayColor() {
        tvAgreement.setText(String.format(getResources().getString(R.string.user_title_8), CommonConfig.APP_NAME));
        tvLoginWay.setTextColor(getResources().getColor(R.color.c1));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (!(activity instanceof ChangeViewListener)) {
            throw new ClassCastException(activity.toString() + " must implement LoginByCodeFragment.Listener");
        }
        mListener = (ChangeViewListener) activity;
    }

    @Override
    public void showOneButtonNoticeDialog(String title, String message) {
        DialogUtilRouter dialogUtilRouter = new DialogUtilRouter();
        dialogUtilRouter.showDialogOneBtn(getActivity(), title, message);
    }

    @Override
    public void updateGetCodeButton(long time) {
        mTime = time;
        if (timeDownPopup != null) {
            timeDownPopup.setTimeShow(mTime);
        }
        if (time == 0) {
            isClickEnabled = true;
            tvaAgainSendCode.setText(getResources().getString(R.string.user_send_message));
        } else {
            isClickEnabled = false;
            tvaAgainSendCode.setText(getResources().getString(R.string.user_send_message) + "(" + time / 1000 + ")");
        }
        tvaAgainSendCode.setEnabled(isClickEnabled);
        if (isClickEnabled) {
            ChangeUIUtils.getInstance().changeUI(tvaAgainSendCode, "30_0_text_hint_normal_color_color");
        } else {
            ChangeUIUtils.getInstance().changeUI(tvaAgainSendCode, "30_0_text_hint_press_color_color");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        if (data != null && data.getStringExtra("select_country_code") != null) {
            if (resultCode == 100) {
                zoneCodeViewShow = data.getStringExtra("select_country_code");
                zoneCodeForNet = new LoginUtils().selectTeleCode(zoneCodeViewShow);
                // If the chosen code maps to "0000", the code is not shown here. The current
                // number and the chosen display code are handed to the view "2" instead. setPhone
                // turns "+00" or "0000" back into "+86" when such a bundle comes back.
                if ("0000".equals(zoneCodeForNet)) {
                    phoneNum = etPhoneNum.getText().toString();
                    mListener.showChangeView("2", makeBundle());
                } else {
                    tvZoneCode.setText(zoneCodeViewShow);
                }
            }
        }
    }

    @Override
    public void updateEditTextContext() {
        etVerifyCode.setText("");
    }

    @Override
    public void updateCodeEtHint(String mHintString) {
        etVerifyCode.setHint(mHintString);
    }

    @Override
    public void setPresenter(LoginByCodeContract.Presenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public Context getContext() {
        return getActivity();
    }

    @Override
    public void onClick(View v) {
        // Every click is bracketed by the trace engine's enter call here and its exit call at the
        // end of the method.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        int id = v.getId();
        // Worked retry values: the first tap for number A resets retry from -1 to 0 and logs
        // "RegSendVerCode". The next tap for A gives 1 and logs "RegReVerCode". Typing B resets
        // the count, so B's first tap gives 0 again.
        if (id == R.id.tv_code_again) {
            String newPhoneNum = etPhoneNum.getText().toString();
            //号码变化时需要重置重试次数
            if (!lastPhoneNum.equals(newPhoneNum)) {
                lastPhoneNum = newPhoneNum;
                retry = -1;//第一次请求值为0
            }
            isSendFirst = true;
            showString = getString(R.string.user_more_way_login);
            tvLoginWay.setText(showString);
            retry++;
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("phoneNum", etPhoneNum.getText().toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            //用户重复获取发送验证码数
            if (retry == 0) {
                SensorsDataUtils.track("RegSendVerCode", jsonObject);
            } else {
                SensorsDataUtils.track("RegReVerCode", jsonObject);
            }
            // Sends the network zone code, the retry count as a string, the fixed value "1" and
            // the typed number.
            mPresenter.getMobileAuthCode(zoneCodeForNet, retry + "", "1", etPhoneNum.getText().toString());

        } else if (id == R.id.tv_toon_protocol_show) {//点击服务协议
            mPresenter.openAgreement();

        } else if (id == R.id.tv_phone_code) {//点击选择地区界面
            mPresenter.openSelectCountry();

        } else if (id == R.id.tv_login_way) {

            // The label text selects the action. Before any code is sent, the tap switches
            // straight to the view "2". After a send, it opens the popup offering voice or
            // password login.
            if (getString(R.string.user_password_way_login).equals(showString)) {//检测是密码登录还是语音登录
                phoneNum = etPhoneNum.getText().toString();
                etVerifyCode.setText(null);
                mListener.showChangeView("2", makeBundle());
            } else { //进行弹窗
                showGetCodePopupWindow();
            }

        } else if (id == R.id.btn_first) {
            //语音登录
            if (etPhoneNum.getText().toString().length() < 11) {
                showOneButtonNoticeDialog("", getString(R.string.user_input_correct_phone));
            } else {
                mPresenter.showVoiceCodeDialog(etPhoneNum.getText().toString(), zoneCodeForNet);
            }
        } else if (id == R.id.btn_second) {
            //密码登录
            phoneNum = etPhoneNum.getText().toString();
            etVerifyCode.setText(null);
            mListener.showChangeView("2", makeBundle());

        } else if (id == R.id.ll_phone_num) {
            SysUtils.dismissKeyBoard(getActivity());
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /*
    * 取验证码后下面显示获取语音验证码倒计时popwindow
    * */
    public void showGetCodePopupWindow() {
        // Created lazily once and reused. Each showing refreshes the time so the popup matches
        // mTime.
        if (timeDownPopup == null) {
            timeDownPopup = new UserCommonPopupWindow(getActivity(), this,
                    getString(R.string.user_voice_login), getString(R.string.user_password_login));
        }
        timeDownPopup.setTimeShow(mTime);
        timeDownPopup.showAtLocation(mView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }


    @Override
    public void onComplete(RippleView rippleView) {
        //登录
        if (rippleView.getId() == R.id.rv_enter) {
            if (ckAgreeChoose.isChecked()) {
                mPresenter.loginWithVCode(etPhoneNum.getText().toString(), etVerifyCode.getText().toString().trim(), zoneCodeForNet);
            } else {
                showOneButtonNoticeDialog(null, getString(R.string.user_agree_agreement));
            }
        }
    }

    //手机号11位且验证码4位时登录按钮生效并发起登录
    private class PhoneTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Below 11 characters the send button is always disabled. At 11 or more it is
            // re-enabled only when no countdown is running.
            if (etPhoneNum.getText().toString().length() < 11) {
                tvaAgainSendCode.setEnabled(false);
                ChangeUIUtils.getInstance().changeUI(tvaAgainSendCode, "30_0_text_hint_press_color_color");
            } else if (isClickEnabled) {
                tvaAgainSendCode.setEnabled(true);
                ChangeUIUtils.getInstance().changeUI(tvaAgainSendCode, "30_0_text_hint_normal_color_color");
            }
            if (etPhoneNum.getText().toString().length() == 11 && etVerifyCode.getText().toString().length() == 4) {
                rvEnter.setEnabled(true);
                rvEnter.setRippleDuration(400);
                GradientDrawable drawable = (GradientDrawable) rvEnter.getBackground();
                drawable.setColor(getActivity().getResources().getColor((Integer) ChangeUIUtils.getInstance().getChangeUIValue("25_0_button_color_normal_color")));
                if (ckAgreeChoose.isChecked()) {
                    mPresenter.loginWithVCode(etPhoneNum.getText().toString(), etVerifyCode.getText().toString().trim(), zoneCodeForNet);
                } else {
                    showOneButtonNoticeDialog(null, getString(R.string.user_agree_agreement));
                }
            } else {
                rvEnter.setEnabled(false);
                rvEnter.setRippleDuration(0);
                GradientDrawable drawable = (GradientDrawable) rvEnter.getBackground();
                drawable.setColor(getActivity().getResources().getColor((Integer) ChangeUIUtils.getInstance().getChangeUIValue("25_1_button_color_color")));
            }
        }
    }

    /*
    * 切换界面时携带手机号和区号
    * */
    private Bundle makeBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("phone", phoneNum);
        bundle.putString("code", zoneCodeViewShow);
        return bundle;
    }

    /* 填入传入的手机号和区号 */
    public void setPhone(Bundle bundle) {
        if (bundle != null) {
            if (!TextUtils.isEmpty(bundle.getString("phone"))) {
                //从上一个界面传递过来的电话号码被自动填到输入框中
                phoneNum = bundle.getString("phone");
                etPhoneNum.setText(phoneNum);
                etPhoneNum.setSelection(phoneNum.length());
            }
            if (!TextUtils.isEmpty(bundle.getString("code"))) {
                String code = bundle.getString("code");
                //区号为 +00 或 0000 时，默认+86
                if (TextUtils.equals(code, "+00") || TextUtils.equals(code, "0000")) {
                    zoneCodeViewShow = "+86";
                    tvZoneCode.setText(zoneCodeViewShow);
                    zoneCodeForNet = new LoginUtils().selectTeleCode(zoneCodeViewShow);
                } else {
                    zoneCodeViewShow = code;
                    tvZoneCode.setText(zoneCodeViewShow);
                    zoneCodeForNet = new LoginUtils().selectTeleCode(zoneCodeViewShow);
                }
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.cancelCountDownTimer();
            mPresenter = null;
        }
    }

}
