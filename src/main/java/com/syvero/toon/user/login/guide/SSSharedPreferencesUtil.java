/*
 * Holds a process-wide instance over the private "toon_user_data" preferences file and stores the
 * in_bind and IS_FIRST_SEE flags in it. getInstance() must run before any accessor, since it
 * creates the static preference handles that each of them reads.
 */
package com.syvero.toon.user.login.guide;

import android.content.Context;
import android.content.SharedPreferences;

import com.syvero.toon.common.utils.AppContextUtils;
import com.syvero.toon.common.utils.SharedPreferencesUtil;

public class SSSharedPreferencesUtil {
    protected static volatile SSSharedPreferencesUtil uniqueInstance;
    protected static SharedPreferences saveInfo;
    protected static SharedPreferences.Editor saveEditor;

    protected static final String SH_DATA_NAME = "toon_user_data";
    private static final String IN_BIND = "in_bind";
    private static final String IS_FIRST_SEE = "IS_FIRST_SEE";

    private SSSharedPreferencesUtil() {
    }

    /**
     * Double-checked locking on a volatile field; the lock is SharedPreferencesUtil's class
     * object, not this class's.
     */
    public static SSSharedPreferencesUtil getInstance() {
        if (uniqueInstance == null) {
            synchronized (SharedPreferencesUtil.class) {
                if (uniqueInstance == null) {
                    uniqueInstance = new SSSharedPreferencesUtil();
                    saveInfo = AppContextUtils.getAppContext().getSharedPreferences(
                            SH_DATA_NAME, Context.MODE_PRIVATE);
                    saveEditor = saveInfo.edit();
                }
            }
        }
        return uniqueInstance;
    }

    public boolean isInBind() {
        // Reads false until setInBind has stored a value.
        return saveInfo.getBoolean(IN_BIND, false);
    }

    public void setInBind(boolean inBind) {
        // commit() writes to disk synchronously on the calling thread before returning.
        saveEditor.putBoolean(IN_BIND, inBind);
        saveEditor.commit();
    }

    public boolean isFirstSee() {
        // Unlike in_bind, this flag defaults to true when nothing has been stored.
        return saveInfo.getBoolean(IS_FIRST_SEE, true);
    }

    public void setIsFirstSee(boolean isFirstSee) {
        saveEditor.putBoolean(IS_FIRST_SEE, isFirstSee);
        saveEditor.commit();
    }
}
