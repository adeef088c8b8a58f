package com.syvero.content.listener;

/**
 * A row asks the list to stop the audio that plays before it opens something else; the trends
 * stream's listener, joined here.
 */
public interface OnStopAudioListener extends com.syvero.trends.listener.OnStopAudioListener {
}
