/*
 * Announces a change to the downloaded sticker packs as an in-process local broadcast that carries
 * an int type. Only receivers registered with the local broadcast manager for ACTION_EMOJI_CHANGED
 * get it; receivers registered globally do not.
 */
package com.syvero.face.util;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.syvero.toon.common.utils.AppContextUtils;

/**
 * Tells the app's screens (the chat's sticker panel) that the downloaded sticker packs changed.
 */
public class DownloadEmojiUtil {

    public static final String ACTION_EMOJI_CHANGED = "com.syvero.face.EMOJI_CHANGED";

    public static final String EXTRA_TYPE = "type";

    /**
     * An instance method, so callers need an object. The type travels as the EXTRA_TYPE extra, and
     * receivers read it back as an int.
     */
    public void sendEmojiBroadCastReceiver(int type) {
        Intent intent = new Intent(ACTION_EMOJI_CHANGED);
        intent.putExtra(EXTRA_TYPE, type);
        LocalBroadcastManager.getInstance(AppContextUtils.getAppContext()).sendBroadcast(intent);
    }
}
