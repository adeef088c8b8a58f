/*
 * Resolves per-name-space folders inside the app's private files directory.
 */
package com.syvero.toon.mwap.browserhttpserver.config;

import com.syvero.toon.common.utils.AppContextUtils;

import java.io.File;

/**
 * Where the browser keeps its files.
 */
public class TNBConfig {

    /**
     * @return the image folder of the name space, with a trailing separator; created if missing
     */
    public static String getImagePath(String nameSpace) {
        // For example, name space "toon" gives <filesDir>/mwap/toon/images/. mkdirs creates any
        // missing parents and leaves an existing folder as it is.
        File dir = new File(AppContextUtils.getAppContext().getFilesDir(), "mwap/" + nameSpace + "/images");
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }
}
