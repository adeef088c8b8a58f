/*
 * Helpers for the login and registration flow that store account data in SharedPreferencesUtil,
 * convert dialing codes, check password and mobile formats, and route the user after login. After
 * a successful login, dealAfterLoginSuccess initialises the database. It then either records
 * registration analytics and calls back at once, or goes through isExistCard, which syncs card
 * data and chooses between the login screen and card creation. Analytics go through
 * SensorsDataUtils, and getNotificationStatus fetches and caches the notification-detail setting.
 * The class holds no state of its own; everything it keeps lives in the shared preferences.
 */
package com.syvero.user.login.util;

import android.app.Activity;
import android.text.TextUtils;

import com.syvero.toon.common.utils.EncryptUtil;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.common.utils.SpecialStartActivitiesUtil;
import com.syvero.toon.common.utils.ThreadPool;
import com.syvero.toon.common.utils.ToonMetaData;
import com.syvero.toon.common.utils.sync.ISyncTaskCallBack;
import com.syvero.toon.common.utils.sync.SyncTasksManage;
import com.syvero.toon.common.utils.sync.TaskEntity;
import com.syvero.toon.third.sensors.utils.SensorsDataUtils;
import com.syvero.user.common.router.CardModuleRouter;
import com.syvero.user.common.tnp.TNPAPICommonSettingResult;
import com.syvero.user.common.tnp.TNPUserCheckRegisterBeforeLoginOutput;
import com.syvero.user.common.tnp.TNPUserLoginOutput;
import com.syvero.user.common.tnp.TNPUserRegisterOutput;
import com.syvero.user.common.tnp.UserCommonSetting;
import com.syvero.user.login.mutual.OpenLoginAssist;
import com.syvero.user.login.view.LoginActivity;
import com.syvero.user.setting.model.SettingModel;
import com.solbeto.router.AndroidRouter;

import java.util.Date;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LoginUtils {
    /**
     * Saves the session from a login result together with the given dialing code. The email is
     * written only when non-empty, so an empty or missing email leaves any stored one in place.
     */
    public void setUserLoginData(TNPUserLoginOutput result, String teleCode) {
        String userId = result.getUserId();
        String token = result.getToken();
        String ticket = result.getTicket();
        SharedPreferencesUtil.getInstance().putToken(token);
        SharedPreferencesUtil.getInstance().putTicket(ticket);
        SharedPreferencesUtil.getInstance().putUserId(userId);
        SharedPreferencesUtil.getInstance().putTeleCode(teleCode);
        String email = "";
        if (result.getUserInfo() != null && result.getUserInfo().getEmail() != null)
            email = result.getUserInfo().getEmail();
        if (!TextUtils.isEmpty(email))
            SharedPreferencesUtil.getInstance().putUserEmail(email);
    }

    /**
     * Returns the MD5 digest that EncryptUtil produces for the given text.
     */
    public String encryptPwd(String originPwd) {
        return EncryptUtil.getMD5(originPwd);
    }

    /**
     * Turns a plus-prefixed dialing code into the 00 form, so +44 becomes 0044. An empty code, or
     * one without a plus, gives an empty string.
     */
    public String selectTeleCode(String teleCode) {
        return (!TextUtils.isEmpty(teleCode) && teleCode.contains("+"))
                ? teleCode.replace("+", "00")
                : "";
    }

    /**
     * Reverses selectTeleCode by dropping the first two characters and adding a plus, so 0044
     * becomes +44. The code must contain 00 and be at least three characters long, otherwise the
     * result is empty.
     */
    public String selectVerifyCode(String teleCode) {
        return (!TextUtils.isEmpty(teleCode) && teleCode.contains("00") && teleCode.length() >= 2 + 1)
                ? ("+" + teleCode.substring(2))
                : "";
    }


    /**
     * Caches the pre-login check result and stores operationNum as the dialing code. Unlike
     * setUserLoginData, an empty but non-null email is still written.
     */
    public void putUserData(TNPUserCheckRegisterBeforeLoginOutput result, String operationNum) {
        String phoneNum = result.getMobile();
        boolean loginProtectStatus = result.isLoginProtectStatus();
        String email = result.getEmail();
        //是否设置了登录密码
        SharedPreferencesUtil.getInstance().putSetLoginPwd(result.isSetPassword());
        SharedPreferencesUtil.getInstance().putIsEmail(result.isSetEmail());
        //是否设置了安全问题
        SharedPreferencesUtil.getInstance().putSafeQuestion(result.isSetSafeQuestion());
        SharedPreferencesUtil.getInstance().putIsChangeDevice(result.isChangeDevice());
        //手机号码
        SharedPreferencesUtil.getInstance().putMobile(phoneNum);
        //是否开启登录保护
        SharedPreferencesUtil.getInstance().putSetPasswordSwitch(loginProtectStatus);
        //区号
        SharedPreferencesUtil.getInstance().putTeleCode(operationNum);
        if (email != null)
            SharedPreferencesUtil.getInstance().putUserEmail(email);
    }

    /**
     * Accepts only passwords of at least six characters, made of ASCII letters and digits, with at
     * least one letter. So abc123 passes, 123456 fails for lacking a letter, abc12 fails on
     * length, and abc_123 fails on the underscore.
     */
    public boolean isPassword(String password) {
        boolean isPwd = true;
        int size = password.length();
        boolean hasLetter = false;
        if (size >= 6) {
            for (int i = 0; i < size; i++) {
                char charAt = password.charAt(i);
                if ((charAt < '0' || charAt > '9') && (charAt < 'A' || charAt > 'Z') && (charAt < 'a' || charAt > 'z')) {
                    isPwd = false;
                    break;
                }
                // True for any ASCII letter. Digits are allowed but never required, so abcdef
                // passes.
                if ((charAt < '0' || charAt > '9') && ((charAt >= 'A' && charAt <= 'Z') || (charAt >= 'a' && charAt <= 'z'))) {
                    hasLetter = true;
                }
            }
            if (!hasLetter) {
                isPwd = false;
            }
        } else
            isPwd = false;
        return isPwd;
    }

    /**
     * Stores only the token and user id. No ticket is written here, so one kept from an earlier
     * login remains.
     */
    public void setRegisterData(TNPUserRegisterOutput data) {
        String userId = data.getUserId();
        String token = data.getToken();
        SharedPreferencesUtil.getInstance().putToken(token);
        SharedPreferencesUtil.getInstance().putUserId(userId);
    }

    /**
     * Invoked once the post-login work is done. When called from isExistCard it runs on a
     * ThreadPool thread, not the UI thread.
     */
    public interface LoginCallBack {
        void LoginCallBack();
    }

    /**
     * Replaces any queued sync tasks with four card updates and registers the callback before
     * starting them, so the group's completion is observed.
     */
    public void isExistCard(Activity activity, LoginCallBack callBack) {
        SyncTasksManage.getInstance().clearTasks(-1, -1);
        SyncTasksManage.getInstance().addTask("card1", AndroidRouter.open("toon", "cardProvider", "/incrementUpdateCardFeeds"));
        SyncTasksManage.getInstance().addTask("card2", AndroidRouter.open("toon", "cardProvider", "/incrementUpdateStaffFeeds"));
        SyncTasksManage.getInstance().addTask("card3", AndroidRouter.open("toon", "cardProvider", "/incrementUpdateOrgCardFeeds"));
        SyncTasksManage.getInstance().addTask("card4", AndroidRouter.open("toon", "cardProvider", "/loadListVCardConfig"));
        SyncTasksManage.getInstance().setSyncCallBack(new ISyncTaskCallBack() {
            @Override
            public void syncTaskCallBack(TaskEntity task, int taskGroupId, int taskLevelId, boolean groupDone) {
                // Only a finished group triggers the next step. The card check runs on the
                // callback's thread before the work moves to the pool.
                if (groupDone) {
                    boolean isExist = new CardModuleRouter().isExistCardByType();
                    ThreadPool.execute(new Runnable() {
                        @Override
                        public void run() {
                            // Analytics and the caller's callback run off the UI thread, while the
                            // screen choice is posted back to the UI thread because it starts
                            // activities.
                            sensorsLoginData();
                            callBack.LoginCallBack();
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Having a card leads to the login screen plus a background
                                    // fetch of the notification setting. Having no card leads to
                                    // card creation with the argument "0".
                                    if (isExist) {
                                        // 登录 通知栏详情是否显示消息内容
                                        ThreadPool.execute(new Runnable() {
                                            @Override
                                            public void run() {
                                                getNotificationStatus();
                                            }
                                        });
                                        // 已有名片，登录
                                        OpenLoginAssist assist = (OpenLoginAssist) SpecialStartActivitiesUtil.getInstance().getCurrentVersionObj(OpenLoginAssist.class);
                                        assist.openLogin(activity);
                                    } else {
                                        // 无名片，创建名片
                                        OpenLoginAssist openLoginAssist = new OpenLoginAssist();
                                        openLoginAssist.openCreateCard(activity, "0");
                                    }
                                }
                            });
                        }
                    });

                }
            }
        });
        SyncTasksManage.getInstance().executeTasksLevelControl(false);
    }

    /**
     * Reports the login to SensorsDataUtils under the stored user id, then sends an AppLoaded
     * event and sets the profile once. JSON errors are only printed.
     */
    private void sensorsLoginData() {
        SensorsDataUtils.login(SharedPreferencesUtil.getInstance().getUserId());
        try {
            JSONObject jsonObject = new JSONObject();
            String devicesNumber = SharedPreferencesUtil.getInstance().getDeviceId();
            // A missing device id is replaced, for this event only, by a 32-character lowercase
            // hex string made from a random UUID with its dashes removed. It is not saved.
            if (TextUtils.isEmpty(devicesNumber)) {
                devicesNumber = UUID.randomUUID().toString().replace("-", "").toLowerCase();
            }
            jsonObject.put("devicesNumber", devicesNumber);
            jsonObject.put("mobile", SharedPreferencesUtil.getInstance().getMobile());
            SensorsDataUtils.track("AppLoaded", jsonObject);

            JSONObject profile = new JSONObject();
            profile.put("uid", SharedPreferencesUtil.getInstance().getUserId());
            profile.put("mobile", SharedPreferencesUtil.getInstance().getMobile());
            SensorsDataUtils.profileSetOnce(profile);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Matches the whole string against 11 digits: a leading 1, a second digit from 3 to 9, then
     * nine more. Null or empty returns false.
     */
    public static boolean isMobile(String mobile) {
        String regExp = "[1][3-9]\\d{9}";
        if (TextUtils.isEmpty(mobile)) {
            return false;
        } else {
            return mobile.matches(regExp);
        }
    }

    /**
     * 登录成功后进入名片
     *
     * @param activity
     */
    public void dealAfterLoginSuccess(boolean isRegister, Activity activity, LoginCallBack callBack) {
        // Clears the LoginActivity flag and initialises the database before either branch, so both
        // happen on every successful login or registration.
        LoginActivity.isFirstKick = false;
        // 登录后立刻初始化一次数据
        AndroidRouter.open("toon", "mainProvider", "/initDB").call();
        // A new registration records the signup event and profile and calls back directly,
        // skipping the card sync. A login goes through isExistCard, which invokes the callback
        // itself once syncing finishes.
        if (isRegister) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("register_type", "手机号");
                SensorsDataUtils.track("RegRegister", jsonObject);
                JSONObject profile = new JSONObject();
                profile.put("channel", String.valueOf(ToonMetaData.UMENG_CHANNEL));
                profile.put("toon_type", String.valueOf(ToonMetaData.TOON_APP_TYPE));
                profile.put("signup_time", new Date(System.currentTimeMillis()));
                SensorsDataUtils.profileSetOnce(profile);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (callBack != null) {
                callBack.LoginCallBack();
            }
        } else {
            isExistCard(activity, callBack);
        }
    }

    /**
     * Fetches the notification-detail switch and caches it, defaulting to true. A non-empty sign
     * gives true only when it equals 1, so 0 gives false, while a null result or an empty sign
     * keeps true. Errors store nothing.
     */
    public void getNotificationStatus() {
        new SettingModel().getNotificationSwitchStatus()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<TNPAPICommonSettingResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(TNPAPICommonSettingResult input) {
                        boolean status = true;
                        if (input != null && input.getCommonSetting() != null) {
                            UserCommonSetting commonSetting = input.getCommonSetting();
                            // 获取通知详情设置的状态值
                            if (!TextUtils.isEmpty(commonSetting.getMsgShowSign())) {
                                status = TextUtils.equals(commonSetting.getMsgShowSign(), "1") ? true : false;
                            }
                        }
                        // 接受通知的高级模式是否显示详情
                        SharedPreferencesUtil.getInstance().setAcceptNotifyMessageDetail(status);
                    }
                });

    }

}
