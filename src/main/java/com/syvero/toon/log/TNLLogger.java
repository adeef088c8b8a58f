/*
 * Keeps no fields of its own, so all the state it sets up lives in one preferences file. init
 * writes the user id, host and app type there, turning nulls into empty strings, and creates a
 * random install id only once. The two upload methods pass their arguments unchanged to
 * TNLOptLogger and TNLEquipmentUtil.
 */
package com.syvero.toon.log;

import android.content.Context;
import android.text.TextUtils;

import com.syvero.toon.log.config.TNLNetConfig;
import com.syvero.toon.log.model.TNLEquipmentUtil;
import com.syvero.toon.log.model.TNLOptLogger;
import com.syvero.toon.log.utils.TNLSharedPreferenceUtils;

import java.util.UUID;

/**
 * The analytics facade: {@link #init} stores who and where (the user, the analytics host from the
 * domain table, the app type); the loggers then upload operation and device records there.
 */
public class TNLLogger {

    /**
     * Private because the class offers only static methods.
     */
    private TNLLogger() {
    }

    /**
     * @param userId   the signed-in user, may be empty
     * @param host     the analytics host (domain key da.syswin.com); empty sends nothing
     * @param toonType the app type
     */
    public static void init(Context context, String userId, String host, String toonType) {
        // With a null context nothing is stored and the call returns without error.
        if (context == null) {
            return;
        }
        String file = TNLNetConfig.sh_data_name;
        // Nulls become empty strings, so later reads get an empty value rather than null; each
        // call overwrites the previous user, host and type.
        TNLSharedPreferenceUtils.putString(context, file, TNLNetConfig.USERID, userId == null ? "" : userId);
        TNLSharedPreferenceUtils.putString(context, file, TNLNetConfig.HOST, host == null ? "" : host);
        TNLSharedPreferenceUtils.putString(context, file, TNLNetConfig.TOONTYPE, toonType == null ? "" : toonType);
        // The install id is created only when none is stored, so it stays the same when init runs
        // again for another user.
        if (TextUtils.isEmpty(TNLSharedPreferenceUtils.getString(context, file, TNLNetConfig.UUID, ""))) {
            TNLSharedPreferenceUtils.putString(context, file, TNLNetConfig.UUID, UUID.randomUUID().toString());
        }
    }

    /**
     * Uploads one user operation.
     */
    public static void OptInfoSubmit(Context context, String cardId, String functionType, String functionId,
                                     String bizCategory, String bizData, String dataVersion) {
        TNLOptLogger.OptNewInfoSubmit(context, cardId, functionType, functionId, bizCategory, bizData, dataVersion);
    }

    /**
     * Uploads the device record.
     */
    public static void singleEquipLogger(Context context, String operationType, String channel, String mac,
                                         String dataVersion) {
        TNLEquipmentUtil.RequestNewMap(context, operationType, channel, mac, dataVersion);
    }
}
