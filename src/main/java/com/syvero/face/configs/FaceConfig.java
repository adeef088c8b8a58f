/*
 * Holds the same emoji folder path as EmojiConstants but ending in a separator, so FaceModel can
 * append a pack id and ".zip" directly, e.g. pack 42 gives <files>/emoji/42.zip.
 */
package com.syvero.face.configs;

import com.syvero.toon.common.utils.AppContextUtils;

import java.io.File;

/**
 * Where sticker packs go: the downloaded zips (by pack id) under the unpack folder.
 */
public class FaceConfig {

    public static final String EMOJI_DETAIL_UP_ZIP_PATH = new File(AppContextUtils.getAppContext().getFilesDir(), "emoji")
            .getAbsolutePath() + File.separator;
}
