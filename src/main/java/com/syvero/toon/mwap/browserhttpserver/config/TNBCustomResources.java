/*
 * Constants only: the browser name space and the fixed Chinese labels of the loading dialog, the
 * album selection hint and the clipping screen.
 */
package com.syvero.toon.mwap.browserhttpserver.config;

/**
 * Texts and names of the browser's native screens (album picker, clipping).
 */
public class TNBCustomResources {

    public static final String NAME_SPACE = "toon";

    public static final String PROGRESS_DIALOG_MESSAGE = "正在加载…";

    public static final String ALBUM_CHOOSE_AT_LEAST = "请至少选择一张图片";

    public static final String CLIP_NAVIGATION_LEFT = "取消";

    public static final String CLIP_NAVIGATION_RIGHT = "完成";

    public static final String CLIP_NAVIGATION_TITLE = "裁剪图片";

    public static final String CLIP_DIALOG_MESSGAE = "正在裁剪…";

    /**
     * Matches the JPEG format that TNBBitmapUtils.saveImage writes.
     */
    public static final String CLIP_PICTURE_DOT = ".jpg";
}
