/*
 * Gives the app module one place to ask whether an app id belongs to the old platform, passing the
 * question on to AppManagerUtils.
 */
package syvero.com.app.util;

import syvero.com.app.appManager.utils.AppManagerUtils;

/**
 * App id rules of the app module.
 */
public class AppUtils {

    /**
     * @return whether the app id carries no flag (an app of the old platform)
     */
    public static boolean isOldApp(int appId) {
        return AppManagerUtils.isOldApp(appId);
    }
}
