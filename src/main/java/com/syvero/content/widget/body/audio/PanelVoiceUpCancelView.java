/*
 * Records a voice clip while the panel's single button is held, driving a MediaRecorder from the
 * button's touch events and reporting start, progress, cancel and finish to the listener. A press
 * starts a recording into a new cache file, and moves report the elapsed time and whether the
 * finger is above the button. Lifting inside keeps the file, while lifting above the button or a
 * cancelled gesture deletes it. The recorder field doubles as the recording flag, so move and up
 * events do nothing after a failed start.
 */
package com.syvero.content.widget.body.audio;

import android.app.Activity;
import android.media.MediaRecorder;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.syvero.content.listener.OnVoiceButtonClickListener;

import java.io.File;

/**
 * The editor's voice panel: hold the button to record, release to keep the voice, move up off
 * the button and release to cancel.
 */
public class PanelVoiceUpCancelView {

    private final Activity mActivity;
    private final OnVoiceButtonClickListener mListener;
    private TextView mButton;
    private MediaRecorder mRecorder;
    private File mFile;
    private long mStartTime;
    private boolean mIfModifyVoice;

    public PanelVoiceUpCancelView(Activity activity, OnVoiceButtonClickListener listener) {
        mActivity = activity;
        mListener = listener;
    }

    /**
     * Whether a voice already in the content is being replaced.
     */
    public void setIfModifyVoice(boolean ifModifyVoice) {
        mIfModifyVoice = ifModifyVoice;
    }

    public View obtainView() {
        // Built once and then reused, so repeated calls return the same button with its touch
        // listener.
        if (mButton != null) {
            return mButton;
        }
        mButton = new TextView(mActivity);
        mButton.setGravity(Gravity.CENTER);
        mButton.setPadding(0, 48, 0, 48);
        mButton.setText("按住说话");
        mButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Negative y means the finger has moved above the button's top edge, which turns
                // the release into a cancel.
                boolean outside = event.getY() < 0;
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        start();
                        // Returning true claims the gesture so the later move and up events reach
                        // this listener.
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        if (mRecorder != null) {
                            mListener.onVoiceRecording(System.currentTimeMillis() - mStartTime, outside);
                        }
                        return true;
                    case MotionEvent.ACTION_UP:
                        finish(outside);
                        return true;
                    case MotionEvent.ACTION_CANCEL:
                        finish(true);
                        return true;
                    default:
                        return false;
                }
            }
        });
        return mButton;
    }

    private void start() {
        mFile = new File(mActivity.getCacheDir(), "voice_" + System.currentTimeMillis() + ".amr");
        mRecorder = new MediaRecorder();
        try {
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mRecorder.setOutputFile(mFile.getAbsolutePath());
            mRecorder.prepare();
            mRecorder.start();
        } catch (Exception e) {
            // On failure the recorder is released and left null, so the listener never hears of a
            // start and finish ignores the release.
            mRecorder.release();
            mRecorder = null;
            return;
        }
        mStartTime = System.currentTimeMillis();
        mButton.setText("松开结束");
        mListener.onVoiceRecordStart(0);
    }

    private void finish(boolean cancel) {
        if (mRecorder == null) {
            return;
        }
        // Elapsed time is taken before stopping: pressing at 1000 ms and lifting at 3500 ms
        // reports 2500.
        long time = System.currentTimeMillis() - mStartTime;
        try {
            mRecorder.stop();
        } catch (RuntimeException e) {
            // stop throws when nothing usable was recorded, as after a very short press; that
            // press is then handled as a cancel and its file deleted.
            cancel = true;
        }
        mRecorder.release();
        mRecorder = null;
        mButton.setText("按住说话");
        if (cancel) {
            mFile.delete();
            mListener.onVoiceRecordCancel(time);
        } else {
            mListener.onVoiceRecordFinish(time, mFile.getAbsolutePath());
        }
    }
}
