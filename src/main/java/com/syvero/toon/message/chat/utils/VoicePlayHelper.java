/*
 * Owns at most one MediaPlayer at a time in mPlayer; every start first stops the previous one.
 * stopVoice is the single exit that releases the player and calls the finish listener, and
 * completion, a failed start and an explicit stop all end there, so the listener hears onFinish
 * once per player.
 */
package com.syvero.toon.message.chat.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.solvotec.im.utils.log.IMLog;

/**
 * Plays a voice message file, one at a time, and tells when it ends.
 */
public class VoicePlayHelper {
    private static final String TAG = VoicePlayHelper.class.getSimpleName();

    /**
     * Told when the voice has played to its end (or was stopped).
     */
    public interface OnVoiceFinishListener {
        void onFinish();
    }

    private final AudioManager mAudioManager;
    private MediaPlayer mPlayer;
    private OnVoiceFinishListener mListener;

    public VoicePlayHelper(Context context) {
        mAudioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    public void setOnVoiceFinishListener(OnVoiceFinishListener listener) {
        mListener = listener;
    }

    /** Plays through the loudspeaker from now on. */
    public void registerListener() {
        // The mode is set on the shared system AudioManager, and unRegisterListener does not
        // restore it.
        if (mAudioManager != null) {
            mAudioManager.setMode(AudioManager.MODE_NORMAL);
        }
    }

    public void unRegisterListener() {
        stopVoice();
    }

    public void startVoice(String path) {
        // A voice still playing is stopped here, so its listener gets onFinish before the new one
        // starts.
        stopVoice();
        try {
            mPlayer = new MediaPlayer();
            mPlayer.setDataSource(path);
            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stopVoice();
                }
            });
            // prepare is synchronous and reads the file on the calling thread; a bad path throws
            // and lands in the catch.
            mPlayer.prepare();
            mPlayer.start();
        } catch (Exception e) {
            IMLog.log_e(TAG, e, "play voice is failed");
            stopVoice();
        }
    }

    public void stopVoice() {
        if (mPlayer != null) {
            try {
                // release, the reset to null and the finish call still run when stop fails.
                mPlayer.stop();
            } catch (IllegalStateException ignored) {
                // not started
            }
            mPlayer.release();
            mPlayer = null;
            if (mListener != null) {
                mListener.onFinish();
            }
        }
    }
}
