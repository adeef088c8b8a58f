/*
 * Callback that a recommendation row gets once its friend or group action succeeds.
 */
package com.syvero.trends.listener;

/**
 * A recommendation (friend or group) was acted on; the row updates itself.
 */
public interface OnRecommendUpdateListener {

    void onSuccess();
}
