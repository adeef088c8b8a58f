/*
 * Holds the shared constants of the login flow: string keys, request codes, and short type or
 * status codes that callers compare by value. Most codes are the strings "0" to "4", reused across
 * unrelated groups, so a value only means something next to the group it is checked against. The
 * only logic is a static block that fills SERVICE_PHONE_NUMBER once at class load, taking a string
 * resource when an application context already exists.
 */
package com.syvero.user.login.config;

import com.syvero.toon.common.utils.AppContextUtils;

import syvero.com.user.R;

public class LoginConfigs {
    /**
     * 登录类型：1：验证码登录 2：密码登录
     */
    public static final String LOGIN_TYPE = "loginType";

    /**
     * 是否检测版本
     */
    public static final String IS_CHECK_VERSION = "isCheckVersion";

    /**
     * 选择手机国际代码成功后的requestCode
     */
    public static final int SUCCESS_SELECT_COUNTRY_CODE = 100;

    /**
     * 选择国际代码的type
     */
    public static final String TYPE_SELECT_COUNTYR = "type_select_country";

    /**
     * 设置密码
     */
    public static final String TYPE_SETTING_PASSWORD = "type_setting_password";

    /**
     * 注册并登录
     */
    public static final String TYPE_REGISTER_AND_LOGIN = "type_register_and_lgoin";

    /**
     * Request code kept distinct from PASSWORD_REQUESTCODE (2) and SUCCESS_SELECT_COUNTRY_CODE
     * (100) so results for each can be told apart.
     */
    public static final int CODE_REQUESTCODE = 0x0001;

    /**
     * 密码的requestCode
     */
    public static final int PASSWORD_REQUESTCODE = 0x0002;

    /**
     * 验证码的TYPE
     */
    public static final String TYPE_VERIFY_CODE = "1";

    public static final String TYPE_VERIFY_EMAIL_CODE = "2";

    /**
     * Same string "1" as CODE_LOGIN and TYPE_VERIFY_CODE, so an equals check on a value cannot
     * tell which of them produced it.
     */
    public static final String LOGIN_TYPE_STATUS = "1";

    /**
     * 验证码登录的TYPE
     */
    public static final String CODE_LOGIN = "1";

    /**
     * 密码登录的TYPE
     */
    public static final String PASSWORD_LOGIN = "2";

    /**
     * 不需要强制更新的type
     */
    public static final String IS_NEED_FORCE_UPDATE = "0";

    /**
     * 是否拥有旧密码的TYPE
     */
    public static final String isHasOldPwd = "0";

    public static final String functionType = "1";

    /**
     * 未选择主题
     */
    public static final int THEME_TYPE_NO_SET = 1;

    /**
     * Key strings; any code that reads these entries must use the same text.
     */
    public static final String CODE = "code";
    public static final String PHONE = "phone";
    public static final String PROMPT = "prompt";

    /**
     * 通用设置密码
     */
    public static final String COMMON_SET_SETTING_PASSWORD = "3";

    /**
     * 验证码错误
     */
    public static final String VERIFY_CODE_ERROR = "2";

    /**
     * 验证码过期
     */
    public static final String VERIFY_CODE_EXPIRE = "3";

    /**
     * 验证码成功
     */
    public static final String VERIFY_CODE_SUCCESS = "1";

    /**
     * 第一次发送标志
     */
    public static final String IS_SEND_FIRST = "isSendFirst";

    /**
     * Distinct from SEND_CODE_OFTEN ("1"); both are strings, so compare them with equals rather
     * than ==.
     */
    public static final String SEND_CODE_TRANSFINITE = "2";

    public static final String SEND_CODE_TIME = "sendCodeTime";

    public static final String SEND_CODE_OFTEN = "1";

    public static final int LoginErrorOneTimesChance = 1;

    public static final int LoginErrorTwoTimesChance = 2;

    //密码为空
    public static final int passwordEmpty = 1;
    //密码格式不正确
    public static final int passwordIllegal = 2;

    /**
     * Not final: set once by the static block below, and left at its default when no application
     * context exists at class load.
     */
    public static String SERVICE_PHONE_NUMBER;

    // 有应用上下文时使用资源中配置的客服电话
    static {
        SERVICE_PHONE_NUMBER = "400-000-0000";
        // A context that becomes available only after the class has loaded is not picked up, since
        // this block runs once.
        if (AppContextUtils.getAppContext() != null) {
            SERVICE_PHONE_NUMBER = AppContextUtils.getAppContext().getResources()
                    .getString(R.string.service_phone_number);
        }
    }

    //设置密码之前没有注册即注销帐户
    public static final String ACCOUNT_CLOSE = "4";

    public static final String IS_USER_HAS_REGISTER = "1";

    public static final String IS_USER_ACCOUNT_EXCEPTION = "2";

    //注册账号，不用设置手机号的标题
    public static final String CREATE_CARD_NO_TITLE = "0";

    //开关状态-开
    public static final String SWITCH_STATUS_ON = "1";

    //开关状态-关
    public static final String SWITCH_STATUS_OFF = "0";

    /**
     * Four-character string "0000", not a number, so it does not equal "0" under a string compare.
     */
    public static final String OPERATION_CODE = "0000";

    //弹出升级单选窗口
    public static final int IS_SHOW_UPDATE_DIALOG = 1;

    //验证码换成语音计时器
    public static final int VERIFY_TIMER_MAX = 60 * 1000;

    //密码找回进入登录
    //进入方式：0：通过找回密码；1：通过登录进入忘记密码；2：通过注册进入忘记密码
    public static final String ENTER_TYPE_FIND_PASSWORD = "0";
    public static final String ENTER_TYPE_LOGIN = "1";
    public static final String ENTER_TYPE_REGISTER = "2";

    //登录未选择国际代码
    public static final String TYPE_SELECT_COUNTRY_LOGIN_BEFORE ="0";
}
