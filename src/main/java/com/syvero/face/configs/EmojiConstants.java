/*
 * Computes once, when the class loads, the absolute path of an "emoji" folder under the app's
 * internal files directory, so the app context must already be available then.
 */
package com.syvero.face.configs;

import com.syvero.toon.common.utils.AppContextUtils;

import java.io.File;

/**
 * The folder sticker packs are unpacked to (one folder a pack).
 */
public class EmojiConstants {

    public static final String EMOJI_DETAIL_UP_ZIP_PATH = new File(AppContextUtils.getAppContext().getFilesDir(), "emoji")
            .getAbsolutePath();
}
