/*
 * File helpers: a check that external storage is mounted, and depth-first recursive deletion of a
 * file or directory. The recursive delete can optionally rename the target first.
 */
package com.syvero.toon.common.utils;

import android.os.Environment;

import java.io.File;

/**
 * 文件工具
 */
public class FileUtils {

    /**
     * 存储卡是否可用
     */
    public static boolean checkSDCard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 删除目录（含自身）或文件
     */
    public static void deleteAllFiles(String path) {
        if (path != null) {
            deleteAllFiles(new File(path));
        }
    }

    /**
     * 删除目录（含自身）或文件
     */
    public static void deleteAllFiles(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        // listFiles returns null for a plain file, so only directories recurse.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteAllFiles(child);
            }
        }
        // Children are deleted first because File.delete fails on a non-empty directory. Any
        // failed delete is ignored silently.
        file.delete();
    }

    /**
     * 删除目录（含自身）或文件：先改名再删，避免删除过程中同名文件被重新创建时冲突
     */
    public static void deleteAllFilesSafely(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        // After the rename, the original path is free at once, while the renamed copy is removed.
        // If the rename fails, the original path is deleted in place.
        File renamed = new File(file.getAbsolutePath() + "_" + System.currentTimeMillis());
        if (file.renameTo(renamed)) {
            deleteAllFiles(renamed);
        } else {
            deleteAllFiles(file);
        }
    }
}
