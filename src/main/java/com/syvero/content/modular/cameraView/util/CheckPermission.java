/*
 * Probes the microphone and the camera by actually using them. Each method opens the device, tries
 * it, releases it in finally, and turns any runtime failure into false. The two methods share no
 * state and can be called in either order.
 */
package com.syvero.content.modular.cameraView.util;

import android.hardware.Camera;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

/**
 * Whether the camera and the microphone really work: holding the permission does not say so on
 * every phone.
 */
public class CheckPermission {

    private static final int SAMPLE_RATE = 44100;

    /**
     * @return whether the microphone records something
     */
    public static boolean isRecordCanUse() {
        // A size of zero or less means the platform rejects 44100 Hz mono 16-bit PCM, so no
        // recorder is opened.
        int size = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        if (size <= 0) {
            return false;
        }
        AudioRecord record = null;
        try {
            record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, size);
            record.startRecording();
            // Starting can fail without throwing, so the state is checked; then a single buffer
            // must read more than zero samples.
            if (record.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                return false;
            }
            short[] buffer = new short[size];
            return record.read(buffer, 0, buffer.length) > 0;
        } catch (RuntimeException e) {
            return false;
        } finally {
            if (record != null) {
                record.release();
            }
        }
    }

    /**
     * @return whether a camera can be opened
     */
    public static boolean cameraIsCanUse() {
        Camera camera = null;
        try {
            // open() with no id takes the first back-facing camera; a null result and a thrown
            // error both count as unusable.
            camera = Camera.open();
            return camera != null;
        } catch (RuntimeException e) {
            return false;
        } finally {
            if (camera != null) {
                camera.release();
            }
        }
    }
}
