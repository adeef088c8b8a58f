/*
 * One-method callback without arguments that rows call on the list owner.
 */
package com.syvero.forum.listener;

/**
 * A row asks the list to stop the audio that is playing before it opens something else.
 */
public interface OnStopAudioListener {

    void stopAudio();
}
