/*
 * Wraps one MediaRecorder in mRecorder together with a repeating main-thread task that polls its
 * amplitude every 100 ms. startVoiceRecord tears down any previous recorder, then configures and
 * starts a new one and schedules the poll. stopRecorder cancels the poll before stopping and
 * releasing, and stopVoiceRecord can also delete the file.
 */
package com.syvero.toon.message.chat.utils;

import android.app.Activity;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import com.solvotec.im.utils.log.IMLog;

import java.io.File;

/**
 * Records a voice message into an AMR file with the microphone, telling the listener the sound
 * level while it records.
 */
public class VoiceRecordHelper {
    private static final String TAG = VoiceRecordHelper.class.getSimpleName();
    private static final long DECIBEL_INTERVAL = 100;

    /**
     * Told the sound level while recording.
     */
    public interface OnCallBackSoundDecibel {
        void callBackSoundDecibel(float decibel);
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private MediaRecorder mRecorder;
    private OnCallBackSoundDecibel mCallBack;
    private final Runnable mDecibelTask = new Runnable() {
        @Override
        public void run() {
            // Copying the field into a local keeps the null check and the read on the same object.
            MediaRecorder recorder = mRecorder;
            if (recorder == null) {
                return;
            }
            int amplitude = recorder.getMaxAmplitude();
            // getMaxAmplitude gives the peak since its last call, and 20·log10 maps it to
            // decibels: 1000 gives 60 and 32767 about 90.3. Values of 0 and 1 are skipped, so no
            // zero or minus-infinity level is sent.
            if (mCallBack != null && amplitude > 1) {
                mCallBack.callBackSoundDecibel((float) (20 * Math.log10(amplitude)));
            }
            // The task reschedules itself, so it keeps running until stopRecorder removes it.
            mHandler.postDelayed(this, DECIBEL_INTERVAL);
        }
    };

    public VoiceRecordHelper(Activity activity) {
    }

    public void setCallBackSoundDecibel(OnCallBackSoundDecibel callBack) {
        mCallBack = callBack;
    }

    public void startVoiceRecord(String path) {
        stopRecorder();
        try {
            mRecorder = new MediaRecorder();
            // MediaRecorder needs this order: source, format, encoder, output file, prepare,
            // start; calls out of order throw.
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mRecorder.setOutputFile(path);
            mRecorder.prepare();
            mRecorder.start();
            mHandler.postDelayed(mDecibelTask, DECIBEL_INTERVAL);
        } catch (Exception e) {
            IMLog.log_e(TAG, e, "start record is failed");
            stopRecorder();
        }
    }

    /**
     * @param isDelete whether the recording is thrown away
     * @param path     the file to delete then
     */
    public void stopVoiceRecord(boolean isDelete, String path) {
        stopRecorder();
        if (isDelete && path != null) {
            File file = new File(path);
            if (file.exists() && !file.delete()) {
                IMLog.log_i(TAG, "could not delete " + path);
            }
        }
    }

    private void stopRecorder() {
        mHandler.removeCallbacks(mDecibelTask);
        if (mRecorder != null) {
            try {
                // stop throws when called right after start with no audio captured; the error is
                // only logged, and release still frees the recorder.
                mRecorder.stop();
            } catch (Exception e) {
                IMLog.log_i(TAG, "stop record: " + e.getMessage());
            }
            mRecorder.release();
            mRecorder = null;
        }
    }
}
