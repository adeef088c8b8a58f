/*
 * Unpacks a zip into a folder by handing it to the shared zip helper, and any IOException reaches
 * the caller.
 */
package com.syvero.face.util;

import com.syvero.toongine.utils.ZipUtils;

import java.io.File;
import java.io.IOException;

/**
 * Unpacks a sticker pack's zip.
 */
public class FaceZIPUtils {

    public static void upZipFile(File zipFile, String folderPath) throws IOException {
        ZipUtils.upZipFile(zipFile, folderPath);
    }
}
