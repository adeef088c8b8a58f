package com.syvero.content.listener;

/**
 * A recommendation (friend or group) was acted on; the trends stream's listener, joined here.
 */
public interface OnRecommendUpdateListener extends com.syvero.trends.listener.OnRecommendUpdateListener {
}
