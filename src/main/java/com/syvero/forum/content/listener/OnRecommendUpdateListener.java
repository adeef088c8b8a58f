/*
 * Single-method callback run when a recommendation update succeeds. LikeListContract's
 * changeFriend takes one.
 */
package com.syvero.forum.content.listener;

public interface OnRecommendUpdateListener {

    void onSuccess();
}
