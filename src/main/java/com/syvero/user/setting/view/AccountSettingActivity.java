/*
 * Shows the account security screen: phone number, email, security question, login-password
 * section and a switch icon. onCreateContentView gets the presenter, binds the views, draws the
 * first password and email state through showAccount, wires the row clicks, then asks the
 * presenter to update the switch image. onResume refreshes the question, email and phone state
 * each time the screen returns. Clicks only forward to presenter methods. The presenter's tele
 * code decides the layout: for "0000" the login-password and change-phone rows are hidden and
 * email editing is disabled. A result for request 1111 shows the password section and redraws the
 * switch. onDestroy releases the presenter.
 */
package com.syvero.user.setting.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.utils.SpecialStartActivitiesUtil;
import com.syvero.toon.common.utils.ToastUtil;
import com.syvero.user.common.router.DialogUtilRouter;
import com.syvero.user.setting.contract.AccountSettingContract;
import com.syvero.user.setting.presenter.AccountSettingPresenter;

import syvero.com.user.R;

@NBSInstrumented
public class AccountSettingActivity extends BaseTitleActivity implements View.OnClickListener, AccountSettingContract.View{

    /**
     * Set in onCreateContentView or setPresenter, and nulled in onDestroy.
     */
    protected AccountSettingContract.Presenter mPresenter;
    protected TextView phoneNum;
    protected RelativeLayout changePhoneNumItem;
    protected RelativeLayout setEmail;
    protected RelativeLayout setQuestion;
    protected RelativeLayout changePasswordItem;
    protected RelativeLayout loginPasswordItem;
    protected TextView changeEmail;
    protected TextView safeQuestion;
    protected View lineSafePasswordTop;
    protected TextView teleNum;
    protected View safePasswordView;
    protected TextView safePasswordTitle;
    protected ImageView switchIcon;
    protected ImageView questionArrow;
    protected ImageView emailArrow;
    protected View mView;
    /**
     * Last tele code read from the presenter; updatePassword and updateEmail both refresh it
     * before use.
     */
    protected String teleCode;

    @Override
    public Header onCreateHeader(RelativeLayout rlCustomContent) {
        Header.Builder builder = new Header.Builder(this, rlCustomContent);
        builder.setTitle(R.string.account_setting);
        builder.setBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                finish();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        return builder.build();
    }

    @Override
    public View onCreateContentView() {
        // Gets the version-specific presenter bound to this activity. It must exist before
        // showAccount and updateImage run below.
        mPresenter = SpecialStartActivitiesUtil.getInstance().getCurrentVersionObj(AccountSettingPresenter.class,
                AccountSettingActivity.this);
        mView = View.inflate(this, R.layout.activity_account_set_safe, null);
        phoneNum = (TextView) mView.findViewById(R.id.tv_phone_num);
        changePhoneNumItem = (RelativeLayout) mView.findViewById(R.id.rl_change_phone_num);
        setEmail = (RelativeLayout) mView.findViewById(R.id.rl_set_email);
        setQuestion = (RelativeLayout) mView.findViewById(R.id.rl_set_question);
        changeEmail = (TextView) mView.findViewById(R.id.tv_change_email);
        safeQuestion = (TextView) mView.findViewById(R.id.tv_safe_question);
        changePasswordItem = (RelativeLayout) mView.findViewById(R.id.rl_change_password);
        lineSafePasswordTop = mView.findViewById(R.id.line_change_password_top);
        teleNum = (TextView) mView.findViewById(R.id.tv_phone);
        safePasswordView = mView.findViewById(R.id.tv_safe_password_view);
        safePasswordTitle = (TextView) mView.findViewById(R.id.tv_login_switch_title);
        switchIcon = (ImageView) mView.findViewById(R.id.switch_icon);
        questionArrow = (ImageView)mView.findViewById(R.id.icon_question_arrow);
        loginPasswordItem = (RelativeLayout)mView.findViewById(R.id.rl_login_password);
        emailArrow = (ImageView) mView.findViewById(R.id.icon_email_arrow);
        // Runs before the click listeners are attached, so the first state is drawn from the
        // presenter's values.
        showAccount();
        setEmail.setOnClickListener(this);
        setQuestion.setOnClickListener(this);
        changePasswordItem.setOnClickListener(this);
        switchIcon.setOnClickListener(this);
        changePhoneNumItem.setOnClickListener(this);
        mPresenter.updateImage();
        return mView;
    }

    @Override
    protected void onResume() {
        super.onResume();
        //对于安全问题，有返回值，因为是点击才能触发，所以不通知
        boolean isHasSafeQuestion = mPresenter.getSafeQuestion();
        if(isHasSafeQuestion){
            updateQuestion(true);
        }else {
            updateQuestion(false);
        }

        //每次修改完后重新拉取更新UI
        mPresenter.getEmailStatus();
        // The phone text is set from the presenter value on every resume.
        showPhone(mPresenter.getPhone());
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        int id = v.getId();
        if (id ==  R.id.rl_set_email) {
            mPresenter.openSetEmail();
        } else if (id == R.id.rl_set_question) {
            // The security-question row calls openSetBirthday on the presenter.
            mPresenter.openSetBirthday();
        } else if (id == R.id.rl_change_password) {
            mPresenter.openChangePassword();
        } else if (id == R.id.switch_icon) {
            // The switch icon is also clickable on its own, separate from the password rows.
            mPresenter.showSwitchStatus();
        }else if(id == R.id.rl_change_phone_num) {
            mPresenter.openChangePhoneNum();
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void showToast(String es) {
        ToastUtil.showTextViewPrompt(es);
    }

    @Override
    public void showPhone(String phone) {
        phoneNum.setText(phone);
    }

    @Override
    public void showOneButtonNoticeDialog(String title, String message) {
        new DialogUtilRouter().showDialogOneBtn(this, title,message);
    }

    protected void updatePassword(boolean isSetLoginPassword) {
        // getTeleCode must return non-null, because equals is called on it below.
        teleCode = mPresenter.getTeleCode();
        if (isSetLoginPassword) {
            safePasswordTitle.setVisibility(View.VISIBLE);
            safePasswordView.setVisibility(View.VISIBLE);
            lineSafePasswordTop.setVisibility(View.VISIBLE);
            changePasswordItem.setVisibility(View.VISIBLE);
            // Example: tele code "0000" with a login password hides the login-password and
            // change-phone rows and uses the old_password and operation_num labels. Any other code
            // shows those rows with login_switch_title and register_phone_num.
            if(teleCode.equals("0000")){
                loginPasswordItem.setVisibility(View.GONE);
                safePasswordTitle.setText(R.string.old_password);
                changePhoneNumItem.setVisibility(View.GONE);
                teleNum.setText(R.string.operation_num);
            }else{
                loginPasswordItem.setVisibility(View.VISIBLE);
                safePasswordTitle.setText(R.string.login_switch_title);
                changePhoneNumItem.setVisibility(View.VISIBLE);
                teleNum.setText(R.string.register_phone_num);
            }
        } else {
            // Without a login password the title, top divider and change-password row are hidden,
            // but safePasswordView is still made visible.
            safePasswordTitle.setVisibility(View.GONE);
            lineSafePasswordTop.setVisibility(View.GONE);
            safePasswordView.setVisibility(View.VISIBLE);
            changePasswordItem.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateEmail(boolean isHasEmail) {
        // Refreshes teleCode too, because this method is also called from outside showAccount.
        teleCode = mPresenter.getTeleCode();
        if (isHasEmail) {
            changeEmail.setText(mPresenter.getEmail());
        // For "0000" the email row is disabled and its arrow hidden, so an existing email cannot
        // be edited.
        if(teleCode.equals("0000")){
            emailArrow.setVisibility(View.GONE);
            setEmail.setEnabled(false);
        }else{
            emailArrow.setVisibility(View.VISIBLE);
            setEmail.setEnabled(true);
        }
        } else {
            // With no email only the text changes; the arrow and enabled state keep their previous
            // values.
            changeEmail.setText(R.string.not_set);
        }
    }

    protected void updateQuestion(boolean isSetQuestion) {
            // Once a question is set, the row is disabled and its arrow hidden, so it cannot be
            // opened again.
            if (isSetQuestion) {
                safeQuestion.setText(R.string.set);
                questionArrow.setVisibility(View.GONE);
                setQuestion.setEnabled(false);
            } else {
                safeQuestion.setText(R.string.not_set);
                questionArrow.setVisibility(View.VISIBLE);
                setQuestion.setEnabled(true);
            }
    }

    protected void showAccount() {
        // Read once here and used for the check below.
        String mail = mPresenter.getEmail();
        //根据是否设置密码显示安全密码，改变手机号码文字提示
        boolean isSetLoginPassword = mPresenter.getLoginPwd();
        if (isSetLoginPassword) {
            updatePassword(true);
        } else {
            updatePassword(false);
        }

        // A null or empty email counts as not set.
        if (mail != null && !mail.equals("")) {
            updateEmail(true);
        } else {
            updateEmail(false);
        }
    }

    @Override
    public void updateSwitchBg(boolean isSwitchStatus) {
        if(isSwitchStatus){
            switchIcon.setImageDrawable(getResources().getDrawable(R.drawable.common_switch_on));
        }else {
            switchIcon.setImageDrawable(getResources().getDrawable(R.drawable.common_switch_off));
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Requests other than 1111, or results without data, are ignored. The "status" extra
        // defaults to false when absent.
        if (requestCode == 1111 && data != null) {
            boolean status = data.getBooleanExtra("status", false);
            //show安全密码
            updatePassword(true);
            updateSwitchBg(status);
        }
    }

    @Override
    public void setPresenter(AccountSettingContract.Presenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check keeps a second call from failing once the presenter has been released.
        if(mPresenter!=null){
            mPresenter.onDestroyPresenter();
            mPresenter = null;
        }
    }
}
