/*
 * Wraps one private preferences file in a process-wide singleton and exposes typed getters and
 * setters for user login data, the router cache, version markers and per-module flags, plus JSON
 * storage of any object through Gson. Every write goes through edit().apply(), so it returns
 * before reaching disk, while later reads in the same process already see the new value. String
 * getters default to an empty string and boolean getters to false, except the notification and
 * theme flags, which default to true.
 */
package com.syvero.toon.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 应用的本地存储：登录用户的信息、路由缓存、各模块的开关和任意对象（以 JSON 保存）
 */
public class SharedPreferencesUtil {
    /**
     * Name of the preferences file; changing it leaves every stored value behind in the old file.
     */
    private static final String SP_NAME = "toon_common_sp";

    /**
     * The key strings are what is stored on the device: renaming one makes existing installs read
     * its default until the value is written again.
     */
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_TOKEN = "user_token";
    private static final String KEY_TICKET = "user_ticket";
    private static final String KEY_MOBILE = "user_mobile";
    private static final String KEY_TELE_CODE = "user_tele_code";
    private static final String KEY_USER_EMAIL = "user_email";
    private static final String KEY_IS_EMAIL = "user_is_email";
    private static final String KEY_SAFE_QUESTION = "user_safe_question";
    private static final String KEY_DEVICE_ID = "device_id";
    private static final String KEY_CHANGE_DEVICE = "is_change_device";
    private static final String KEY_LOGIN_SUCCESS = "is_login_success";
    private static final String KEY_FIRST_START = "is_first_start";
    private static final String KEY_SET_PASSWORD_SWITCH = "set_password_switch";
    private static final String KEY_SET_LOGIN_PWD = "set_login_pwd";
    private static final String KEY_LAST_VERSION_CODE = "last_version_code";
    private static final String KEY_LAST_USED_VERSION = "last_used_version";
    private static final String KEY_ENTER_INPUT_PHONE = "is_enter_input_phone_number";
    private static final String KEY_ROUTER_SERVER = "router_server";
    private static final String KEY_ROUTER_INFO = "router_info";
    private static final String KEY_ROUTER_VERSION = "router_version";
    private static final String KEY_WORKBENCH_FEED_ID = "workbench_checked_feed_id";
    private static final String KEY_CONTACTS_LOADED = "is_contacts_loaded";
    private static final String KEY_COOPERATIVE_LOAD = "is_cooperative_data_load";
    private static final String KEY_COLLEAGUE_LOAD = "is_colleague_data_load";
    private static final String KEY_CUSTOMER_LOAD = "is_customer_data_load";
    private static final String KEY_CONTACT_IMPORT_HINT = "is_contact_import_hint";
    private static final String KEY_SCLOUD_TOKEN = "scloud_token";
    private static final String KEY_COMPUTER_KEY = "computer_key";
    private static final String KEY_ACCEPT_NOTIFY_DETAIL = "accept_notify_message_detail";
    private static final String KEY_MESSAGE_NOTICE = "message_notice";
    private static final String KEY_MESSAGE_NOTICE_VIBRATE = "message_notice_vibrate";
    private static final String KEY_DELETE_OLD_THEME = "is_delete_old_theme";

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile SharedPreferencesUtil mInstance;
    private final SharedPreferences mSp;
    /**
     * One Gson shared by setObject and getObject, so objects are written and read with the same
     * configuration.
     */
    private final Gson mGson = new Gson();

    private SharedPreferencesUtil(Context context) {
        mSp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static SharedPreferencesUtil getInstance() {
        // The first call builds the instance from whatever AppContextUtils.getAppContext returns
        // at that moment, and every later call reuses it.
        if (mInstance == null) {
            synchronized (SharedPreferencesUtil.class) {
                // The second null check inside the lock stops two threads that both saw null from
                // creating two instances.
                if (mInstance == null) {
                    mInstance = new SharedPreferencesUtil(AppContextUtils.getAppContext());
                }
            }
        }
        return mInstance;
    }

    private String getString(String key, String def) {
        // SharedPreferences throws ClassCastException when the key holds another type, so each key
        // must keep a single type.
        return mSp.getString(key, def);
    }

    private void putString(String key, String value) {
        // apply queues the write in the background and reports no failure, so callers cannot learn
        // whether it reached disk.
        mSp.edit().putString(key, value).apply();
    }

    private boolean getBoolean(String key, boolean def) {
        return mSp.getBoolean(key, def);
    }

    private void putBoolean(String key, boolean value) {
        mSp.edit().putBoolean(key, value).apply();
    }

    /**
     * 以 JSON 保存任意对象
     *
     * @return 是否已保存
     */
    public boolean setObject(String key, Object value) {
        if (value == null) {
            // A null value removes the key instead of storing Gson's text for null, so a later
            // getObject returns null without parsing anything.
            mSp.edit().remove(key).apply();
        } else {
            putString(key, mGson.toJson(value));
        }
        // Always true, since apply gives no result to check.
        return true;
    }

    /**
     * 读取 setObject 保存的对象，没有或无法解析时为 null
     */
    public <T> T getObject(String key, Class<T> clazz) {
        String json = getString(key, null);
        // A missing key and an empty string both give null without calling Gson.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            // Any parse failure is swallowed and reported as null, the same as a missing key.
            return mGson.fromJson(json, clazz);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 读取 setObject 以 keyPrefix 开头的键保存的全部对象（无法解析的略过）
     */
    public <T> List<T> getObjects(String keyPrefix, Class<T> clazz) {
        List<T> objects = new ArrayList<>();
        // getAll returns every key in the file, so this is one pass over all stored values; an
        // empty prefix matches every key.
        for (Map.Entry<String, ?> entry : mSp.getAll().entrySet()) {
            if (entry.getKey().startsWith(keyPrefix)) {
                // Matching keys are read back through getObject, which reads them as strings, so
                // the prefix should cover only keys written by setObject.
                T object = getObject(entry.getKey(), clazz);
                // Unparsable or empty entries are dropped rather than added as null, so the list
                // can be shorter than the number of matching keys.
                if (object != null) {
                    objects.add(object);
                }
            }
        }
        return objects;
    }

    /**
     * 保存一个 long
     */
    public void putSpLong(String key, long value) {
        // Reading this key back needs getLong; the string-based getObject on it would throw
        // ClassCastException.
        mSp.edit().putLong(key, value).apply();
    }

    // ---------------- 用户 ----------------

    public String getUserId() {
        // Empty string, not null, when no user id has been stored.
        return getString(KEY_USER_ID, "");
    }

    public void putUserId(String userId) {
        putString(KEY_USER_ID, userId);
    }

    /**
     * 退出登录时清除用户 id
     */
    public void removeUserid() {
        // Removes only the user id; the token, ticket and other user fields stay until they are
        // overwritten.
        mSp.edit().remove(KEY_USER_ID).apply();
    }

    public String getToken() {
        return getString(KEY_TOKEN, "");
    }

    public void putToken(String token) {
        putString(KEY_TOKEN, token);
    }

    public String getTicket() {
        return getString(KEY_TICKET, "");
    }

    public void putTicket(String ticket) {
        putString(KEY_TICKET, ticket);
    }

    public String getMobile() {
        return getString(KEY_MOBILE, "");
    }

    public void putMobile(String mobile) {
        putString(KEY_MOBILE, mobile);
    }

    public String getTeleCode() {
        return getString(KEY_TELE_CODE, "");
    }

    public void putTeleCode(String teleCode) {
        putString(KEY_TELE_CODE, teleCode);
    }

    public String getUserEmail() {
        return getString(KEY_USER_EMAIL, "");
    }

    public void putUserEmail(String email) {
        putString(KEY_USER_EMAIL, email);
    }

    public boolean getIsEmail() {
        // The matching setter putIsEmail sits in the account section below, and both use
        // KEY_IS_EMAIL.
        return getBoolean(KEY_IS_EMAIL, false);
    }

    public boolean getSafeQuestion() {
        // Written by putSafeQuestion further down.
        return getBoolean(KEY_SAFE_QUESTION, false);
    }

    public String getDeviceId() {
        return getString(KEY_DEVICE_ID, "");
    }

    public void putDeviceId(String deviceId) {
        putString(KEY_DEVICE_ID, deviceId);
    }

    public boolean isChangeDevice() {
        // Written by putIsChangeDevice further down; false until then.
        return getBoolean(KEY_CHANGE_DEVICE, false);
    }

    public boolean getIsLoginSuccess() {
        return getBoolean(KEY_LOGIN_SUCCESS, false);
    }

    public void putIsLoginSuccess(boolean success) {
        putBoolean(KEY_LOGIN_SUCCESS, success);
    }

    public void putIsFirstStart(boolean isFirst) {
        putBoolean(KEY_FIRST_START, isFirst);
    }

    public void putSetPasswordSwitch(boolean on) {
        putBoolean(KEY_SET_PASSWORD_SWITCH, on);
    }

    public String getScloudToken() {
        return getString(KEY_SCLOUD_TOKEN, "");
    }

    public String getComputerKey() {
        return getString(KEY_COMPUTER_KEY, "");
    }

    // ---------------- 版本 ----------------

    public String getLastVersionCode() {
        // The version code is kept as a string, while the last used version below is stored as an
        // int under a separate key.
        return getString(KEY_LAST_VERSION_CODE, "");
    }

    public void putLastVersionCode(String versionCode) {
        putString(KEY_LAST_VERSION_CODE, versionCode);
    }

    public int getLastUsedVersion() {
        // 0 when nothing has been stored yet.
        return mSp.getInt(KEY_LAST_USED_VERSION, 0);
    }

    public void putLastUsedVersion(int version) {
        mSp.edit().putInt(KEY_LAST_USED_VERSION, version).apply();
    }

    /**
     * Writes, and does not read, the flag under KEY_ENTER_INPUT_PHONE.
     */
    public void isEnterInputPhonenumber(boolean entered) {
        putBoolean(KEY_ENTER_INPUT_PHONE, entered);
    }

    // ---------------- 路由 ----------------

    public String getRouterServer() {
        // Router values are plain strings; an empty string means nothing has been cached yet.
        return getString(KEY_ROUTER_SERVER, "");
    }

    public void putRouterServer(String routerServer) {
        putString(KEY_ROUTER_SERVER, routerServer);
    }

    public String getRouterInfo() {
        return getString(KEY_ROUTER_INFO, "");
    }

    public void putRouterInfo(String routerInfo) {
        putString(KEY_ROUTER_INFO, routerInfo);
    }

    public String getRouterVersion() {
        return getString(KEY_ROUTER_VERSION, "");
    }

    public void putRouterVersion(String version) {
        putString(KEY_ROUTER_VERSION, version);
    }

    // ---------------- 工作台、通讯录 ----------------

    public String getWorkBenchCheckedFeedId() {
        return getString(KEY_WORKBENCH_FEED_ID, "");
    }

    public void putWorkBenchCheckedFeedId(String feedId) {
        putString(KEY_WORKBENCH_FEED_ID, feedId);
    }

    public boolean isContactsLoaded() {
        // The contact and data-load flags read false until their matching setter stores true.
        return getBoolean(KEY_CONTACTS_LOADED, false);
    }

    public void setContactsLoaded(boolean loaded) {
        putBoolean(KEY_CONTACTS_LOADED, loaded);
    }

    public boolean isCooperativeDataLoad() {
        return getBoolean(KEY_COOPERATIVE_LOAD, false);
    }

    public void setIsCooperativeDataLoad(boolean loaded) {
        putBoolean(KEY_COOPERATIVE_LOAD, loaded);
    }

    public boolean isColleagueDataLoad() {
        return getBoolean(KEY_COLLEAGUE_LOAD, false);
    }

    public void setIsColleagueDataLoad(boolean loaded) {
        putBoolean(KEY_COLLEAGUE_LOAD, loaded);
    }

    public boolean isCustomerDataLoad() {
        return getBoolean(KEY_CUSTOMER_LOAD, false);
    }

    public void setIsCustomerDataLoad(boolean loaded) {
        putBoolean(KEY_CUSTOMER_LOAD, loaded);
    }

    public boolean isContactImportHint() {
        return getBoolean(KEY_CONTACT_IMPORT_HINT, false);
    }

    public void setContactImportHint(boolean hint) {
        putBoolean(KEY_CONTACT_IMPORT_HINT, hint);
    }

    // ---------------- 消息与主题 ----------------

    public boolean getAcceptNotifyMessageDetail() {
        // Defaults to true when never set, unlike most flags here.
        return getBoolean(KEY_ACCEPT_NOTIFY_DETAIL, true);
    }

    public void setAcceptNotifyMessageDetail(boolean accept) {
        putBoolean(KEY_ACCEPT_NOTIFY_DETAIL, accept);
    }

    public boolean isMessageNotice() {
        return getBoolean(KEY_MESSAGE_NOTICE, true);
    }

    public boolean isMessageNoticeVibrate() {
        return getBoolean(KEY_MESSAGE_NOTICE_VIBRATE, true);
    }

    public boolean isDeleteOldTheme() {
        return getBoolean(KEY_DELETE_OLD_THEME, true);
    }

    public void setDeleteOldTheme(boolean delete) {
        putBoolean(KEY_DELETE_OLD_THEME, delete);
    }

    // ---------------- 账号与安全（用户模块） ----------------

    public void putSetLoginPwd(boolean isSet) {
        putBoolean(KEY_SET_LOGIN_PWD, isSet);
    }

    public boolean getSetLoginPwd() {
        return getBoolean(KEY_SET_LOGIN_PWD, false);
    }

    public void putIsEmail(boolean isEmail) {
        putBoolean(KEY_IS_EMAIL, isEmail);
    }

    public void putSafeQuestion(boolean safeQuestion) {
        putBoolean(KEY_SAFE_QUESTION, safeQuestion);
    }

    public void putIsChangeDevice(boolean isChangeDevice) {
        putBoolean(KEY_CHANGE_DEVICE, isChangeDevice);
    }

    public void setMessageNotice(boolean notice) {
        putBoolean(KEY_MESSAGE_NOTICE, notice);
    }

    public void setMessageNoticeVibrate(boolean vibrate) {
        putBoolean(KEY_MESSAGE_NOTICE_VIBRATE, vibrate);
    }

    public boolean getSetPasswordSwitch() {
        // Reads the flag stored by putSetPasswordSwitch in the user section; false by default.
        return getBoolean(KEY_SET_PASSWORD_SWITCH, false);
    }
}
