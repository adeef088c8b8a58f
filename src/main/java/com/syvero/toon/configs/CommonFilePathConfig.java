/*
 * Builds the app's directory paths on external storage once, at class load, each nested under the
 * one before it. For a storage root of /storage/emulated/0, the camera directory becomes
 * /storage/emulated/0/toon/cache/camera.
 */
package com.syvero.toon.configs;

import android.os.Environment;

/**
 * 应用在存储卡上的目录
 */
public class CommonFilePathConfig {
    /**
     * 应用根目录
     */
    public static final String DIR_APP_NAME = Environment.getExternalStorageDirectory().getAbsolutePath() + "/toon";

    /**
     * 缓存目录
     */
    public static final String DIR_APP_CACHE = DIR_APP_NAME + "/cache";

    /**
     * These are only paths; users must create the directories first, as GetPhotoWay does.
     */
    public static final String DIR_APP_CACHE_IMAGE_BIG = DIR_APP_CACHE + "/image/big";

    public static final String DIR_APP_CACHE_IMAGE_COMPRESS = DIR_APP_CACHE + "/image/compress";

    public static final String DIR_APP_CACHE_IMAGE_SCREEN_SHOT = DIR_APP_CACHE + "/image/screenshot";

    public static final String DIR_APP_CACHE_CAMERA = DIR_APP_CACHE + "/camera";

    public static final String DIR_APP_CACHE_VOICE = DIR_APP_CACHE + "/voice";

    public static final String DIR_APP_CACHE_VIDEO = DIR_APP_CACHE + "/video";

    public static final String DIR_APP_CACHE_FILE = DIR_APP_CACHE + "/file";
}
