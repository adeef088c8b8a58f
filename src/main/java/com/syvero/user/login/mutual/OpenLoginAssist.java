/*
 * Opens the screens of the login and password-recovery flow from a given activity or context,
 * building one intent per screen. Most methods just start a single screen, and some also finish
 * the caller and set a slide transition. openLoginActivity is the main path: it clears the user
 * session, takes the phone from stored preferences when none is passed, and records a tracking
 * event. It then picks login type "1" or "2", either straight from the stored tele code or after
 * an asynchronous server check in checkPhone. Every branch ends in loginByType, which notifies the
 * listener and opens LoginActivity with the chosen extras.
 */
package com.syvero.user.login.mutual;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.common.utils.SpecialStartActivitiesUtil;
import com.syvero.toon.third.sensors.utils.SensorsDataUtils;
import com.syvero.user.common.router.CardModuleRouter;
import com.syvero.user.common.router.ToonModuleRouter;
import com.syvero.user.common.tnp.TNPUserCheckRegisterBeforeLoginInput;
import com.syvero.user.common.tnp.TNPUserCheckRegisterBeforeLoginOutput;
import com.syvero.user.login.listener.DealResultListener;
import com.syvero.user.login.model.LoginModel;
import com.syvero.user.login.view.ForgetPasswordActivity;
import com.syvero.user.login.view.LoginActivity;
import com.syvero.user.login.view.PhoneNumActivity;
import com.syvero.user.login.view.SelectCountryActivity;
import com.syvero.user.login.view.SettingPasswordActivity;
import com.syvero.user.login.view.VerifyBirthdayActivity;
import com.syvero.user.login.view.VerifyCodeActivity;
import com.syvero.user.login.view.VerifyEmailActivity;
import com.syvero.user.login.view.VerifyPasswordActivity;
import com.syvero.user.login.view.VerifyQuestionActivity;
import com.syvero.user.setting.util.SettingUtils;
import com.syvero.user.setting.view.UserAgreementActivity;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import syvero.com.user.R;

/**
 * Has no fields, so no state carries over between calls; ForgetPasswordPresenter gets its instance
 * through SpecialStartActivitiesUtil.getCurrentVersionObj instead of calling this constructor.
 */
public class OpenLoginAssist {
    public OpenLoginAssist() {

    }

    /**
     * Makes the phone-number screen the root of a new task, then finishes the caller.
     */
    public void openPhoneNum(Activity activity, String prompt, String phone, String code) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.setClass(activity, PhoneNumActivity.class);
        // Only non-empty values are put as extras, so the target sees a missing key rather than an
        // empty string.
        if (!TextUtils.isEmpty(prompt)) {
            intent.putExtra("prompt", prompt);
        }
        if (!TextUtils.isEmpty(phone)) {
            intent.putExtra("phone", phone);
        }
        if (!TextUtils.isEmpty(code)) {
            intent.putExtra("code", code);
        }
        activity.startActivity(intent);
        // Must come right after startActivity to apply to this launch.
        activity.overridePendingTransition(R.anim.out_left_in, R.anim.out_left_out);
        activity.finish();
    }

    /**
     * 选择国家
     *
     * @param activity
     * @param typeSelectCountry 进入选择国家方式
     * @param requestCode       请求码
     */
    public void openSelectCountry(Activity activity, String typeSelectCountry, int requestCode) {
        Intent intent = new Intent(activity, SelectCountryActivity.class);
        intent.putExtra("type_select_country", typeSelectCountry);
        // The chosen country comes back to the caller's onActivityResult under requestCode.
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 讯通用户协议
     *
     * @param activity
     */
    public void openAgreement(Activity activity) {
        // Launch goes through SpecialStartActivitiesUtil; the caller is neither finished nor given
        // a transition.
        SpecialStartActivitiesUtil.getInstance().startActivity(activity, UserAgreementActivity.class);
    }

    /**
     * 通过验证生日找回密码
     *
     * @param activity
     */
    public void openVerifyBirthday(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, VerifyBirthdayActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 密码登录
     *
     * @param activity
     */
    public void openPasswordLogin(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, VerifyPasswordActivity.class);
        // Same target as openVerifyPasswordLogin, but this one also sets the slide transition
        // before finishing.
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.out_left_in, R.anim.out_left_out);
        activity.finish();
    }

    /**
     * 邮箱验证页面
     *
     * @param activity
     */
    public void openVerifyEmail(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, VerifyEmailActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 验证码登录和注册
     *
     * @param activity
     * @param typeLoginAndRegister
     */
    public void openVerifyCode(Activity activity, String typeLoginAndRegister) {
        Bundle bundle = new Bundle();
        // The key is used exactly as spelled, and the reading screen must ask for this same
        // string.
        bundle.putString("type_register_and_lgoin", typeLoginAndRegister);
        SpecialStartActivitiesUtil.getInstance().startActivity(activity, bundle, VerifyCodeActivity.class);
    }

    // 打开密码验证页面并关闭当前页面
    public void openVerifyPasswordLogin(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, VerifyPasswordActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * 跳转登录页面
     *
     * @param context
     */
    public void openLogin(Context context) {
        Bundle bundle = new Bundle();
        new ToonModuleRouter().openMainActivityForAnim(context, bundle, true);
    }

    /**
     * 跳转忘记密码
     *
     * @param activity
     */
    public void openForgetPwd(Activity activity) {
        SpecialStartActivitiesUtil.getInstance().startActivity(activity, ForgetPasswordActivity.class);
    }

    /**
     * 创建名片
     *
     * @param activity
     * @param typeCreateCard 进入创建名片方式
     */
    public void openCreateCard(Activity activity, String typeCreateCard) {
        new CardModuleRouter().openCreateCard(activity, typeCreateCard);
    }

    /**
     * 验证问题页面
     *
     * @param activity
     */
    public void openVerifyQuestion(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, VerifyQuestionActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 跳转忘记密码
     *
     * @param activity
     */
    public void openForgetPassword(Activity activity) {
        Intent intent = new Intent();
        // The class is resolved through getCurrentVersionClass, so the screen started may be a
        // replacement for ForgetPasswordActivity; openForgetPwd instead hands the class itself to
        // the utility.
        intent.setClass(activity, SpecialStartActivitiesUtil.getInstance().getCurrentVersionClass(ForgetPasswordActivity.class));
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.out_left_in, R.anim.out_left_out);
        activity.finish();
    }

    /**
     * 设置密码
     *
     * @param activity
     * @param typeSettingPassword 进入设置密码方式
     */
    public void openSettingPassword(Activity activity, String typeSettingPassword) {
        Intent intent = new Intent();
        intent.setClass(activity, SettingPasswordActivity.class);
        // The extra is put even when typeSettingPassword is null or empty, unlike the checked
        // extras in openPhoneNum.
        intent.putExtra("type_setting_password", typeSettingPassword);
        activity.startActivity(intent);
        activity.finish();
    }

    public void openLoginActivity(Context context, String prompt, String phone, String code, final int themeType, final DealResultListener resultListener) {
        new SettingUtils().userQuit();

        // A phone passed by the caller wins, and the stored mobile is used only when none is
        // given.
        if (TextUtils.isEmpty(phone)) {
            phone = SharedPreferencesUtil.getInstance().getMobile();
        }
        // The tracked login_type is the register label unless a phone is known from either source.
        String loginType = "注册";
        if (!TextUtils.isEmpty(phone)) {
            loginType = "登录";
        }

        // A JSON failure only prints a stack trace, and navigation goes on regardless.
        try {
            JSONObject params = new JSONObject();
            //进入登录引导页
            params.put("login_type", loginType);
            SensorsDataUtils.track("RegOpenLoginPage", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // No stored tele code gives type "1" with the caller's code; stored "0000" gives type "2"
        // with no server call; any other stored code gives "1" when there is no phone and
        // checkPhone otherwise. For example, stored "86" with phone "13800000000" triggers the
        // server check.
        String telCode = SharedPreferencesUtil.getInstance().getTeleCode();
        if (TextUtils.isEmpty(telCode)) {
            // Only this branch uses the caller's code; the other branches pass the stored code
            // even if the caller gave a different one.
            telCode = code;
            loginByType(context, prompt, phone, telCode, "1", themeType, resultListener);
        } else {
            if ("0000".equals(telCode)) {
                loginByType(context, prompt, phone, telCode, "2", themeType, resultListener);
            } else {
                if (TextUtils.isEmpty(phone)) {
                    loginByType(context, prompt, phone, telCode, "1", themeType, resultListener);
                } else {
                    checkPhone(context, prompt, phone, telCode, themeType, resultListener);
                }
            }
        }
    }

    /**
     * Asks the server about the phone, tele code and stored device id, and opens the login screen
     * with type "2" only when a non-null result reports login protection; an error or any other
     * result gives type "1", so the user always reaches the login screen.
     */
    public void checkPhone(final Context context, final String prompt, final String phoneNum, final String telCode, final int themeType, final DealResultListener resultListener) {

        TNPUserCheckRegisterBeforeLoginInput input = new TNPUserCheckRegisterBeforeLoginInput();
        input.setMobile(phoneNum);
        input.setTeleCode(telCode);
        input.setUuid(SharedPreferencesUtil.getInstance().getDeviceId());
        new LoginModel().checkPhone(input)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<TNPUserCheckRegisterBeforeLoginOutput>() {
                    // Nothing happens on completion because onNext has already navigated.
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        loginByType(context, prompt, phoneNum, telCode, "1", themeType, resultListener);
                    }

                    @Override
                    public void onNext(TNPUserCheckRegisterBeforeLoginOutput output) {
                        if (output != null && output.isLoginProtectStatus()) {
                            loginByType(context, prompt, phoneNum, telCode, "2", themeType, resultListener);
                        } else {
                            loginByType(context, prompt, phoneNum, telCode, "1", themeType, resultListener);
                        }
                    }
                });

    }

    /**
     * @param context
     * @param prompt
     * @param phone
     * @param code
     * @param loginType    登录类型
     * @param themeType
     * @param resultListener
     */
    private void loginByType(Context context, String prompt, String phone, String code, String loginType, final int themeType, final DealResultListener resultListener) {
        // The listener gets true before the intent is built, on every call.
        if (resultListener != null) {
            resultListener.dealStatus(true);
        }

        Intent intent = new Intent();
        // The flags make LoginActivity the root of a new task; NEW_TASK is also what allows the
        // launch from a non-Activity context in the else branch.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.setClass(context, LoginActivity.class);
        if (!TextUtils.isEmpty(prompt)) {
            intent.putExtra("prompt", prompt);
        }

        if (!TextUtils.isEmpty(phone)) {
            intent.putExtra("phone", phone);
        }

        if (!TextUtils.isEmpty(code)) {
            intent.putExtra("code", code);
        }

        if (!TextUtils.isEmpty(loginType)) {
            intent.putExtra("loginType", loginType);
        }

        // Only an Activity can be finished and given a transition; a plain context just starts the
        // screen.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            activity.startActivity(intent);
            activity.finish();
            // themeType 1 selects the push animations, and any other value selects the out_left
            // ones.
            if (themeType == 1) {
                activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            } else {
                activity.overridePendingTransition(R.anim.out_left_in, R.anim.out_left_out);
            }
        } else {
            context.startActivity(intent);
        }
    }

}
