/*
 * Plays the default notification sound and a short vibration for a new message, each checked
 * against the ringer mode at call time. Sound plays only in normal mode, and vibration in normal
 * and vibrate mode. When the audio service is unavailable, both go ahead.
 */
package com.syvero.toon.message.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Vibrator;

/**
 * The sound and vibration of a new message, as the phone's ringer mode allows.
 */
public class SoundManager {
    private static final SoundManager sInstance = new SoundManager();
    private static final long VIBRATE_MS = 200;

    public static SoundManager getInstance() {
        return sInstance;
    }

    public void playPromitReceMsgVoice(Context context) {
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Vibrate and silent modes both mute the sound.
        if (audio != null && audio.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            return;
        }
        // Looked up anew on each call; it is null when no default notification sound can be
        // loaded, and then nothing plays.
        Ringtone ringtone = RingtoneManager.getRingtone(context,
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        if (ringtone != null) {
            ringtone.play();
        }
    }

    public void vibrate(Context context) {
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audio != null && audio.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
            return;
        }
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            // A single 200 ms pulse.
            vibrator.vibrate(VIBRATE_MS);
        }
    }
}
