/*
 * All the work is in the constructor: it reads the stored user id and opens the plain and the
 * encrypted database for that user, so the id must already be stored when the object is created.
 */
package com.syvero.toon.user.login.view;

import android.content.Context;

import com.syvero.db.dao.ToonDB;
import com.syvero.db.dao.ToonEncryDB;
import com.syvero.toon.common.utils.AppContextUtils;
import com.syvero.toon.common.utils.SharedPreferencesUtil;

/**
 * Opens the local databases of the signed-in user; made at application start and again after
 * sign-in (mainProvider /initDB), so that the DAO managers find their database ready.
 */
public class DBInitUtil {

    public DBInitUtil() {
        Context context = AppContextUtils.getAppContext();
        String userId = SharedPreferencesUtil.getInstance().getUserId();
        ToonDB.open(context, userId);
        ToonEncryDB.open(context, userId);
    }
}
