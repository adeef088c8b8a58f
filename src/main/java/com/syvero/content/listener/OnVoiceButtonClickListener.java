/*
 * Each callback carries the current record time. Only finish hands over a file path, and the
 * recording callback reports whether the gesture is in the cancel state.
 */
package com.syvero.content.listener;

/**
 * The voice panel's recording: started, going on (the finger moved off to cancel or not),
 * cancelled, finished with its file.
 */
public interface OnVoiceButtonClickListener {

    void onVoiceRecordStart(long currentRecordTime);

    void onVoiceRecording(long currentRecordTime, boolean isCancel);

    void onVoiceRecordCancel(long currentRecordTime);

    void onVoiceRecordFinish(long currentRecordTime, String voicePath);
}
