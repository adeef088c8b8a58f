/*
 * Checks that a picture path taken or picked by the company screens points at an existing regular
 * file.
 */
package com.syvero.toon.business.company.util;

import android.text.TextUtils;

import java.io.File;

/**
 * The pictures the company screens take or pick.
 */
public class CompanyCameraUtil {

    /**
     * @return whether the path names no picture file there is
     */
    public static boolean illegalImagePath(String path) {
        // An empty path, a directory or a missing file all count as illegal.
        return TextUtils.isEmpty(path) || !new File(path).isFile();
    }
}
