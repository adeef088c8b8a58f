/*
 * Contract for a pluggable forum content view: the host calls inflateContentView with a parent,
 * the forum model and a Callback, and the implementation reports load start and result through
 * that Callback. The host also forwards forum name changes, pull-down state, pause, destroy and
 * activity results.
 */
package com.syvero.forum.view;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.syvero.forum.contract.GroupContract;

public interface ContentViewListener {
    View inflateContentView(ViewGroup parent, GroupContract.Model forumInfo, Callback callback);

    void onForumNameChanged(String titleName);

    void onPullDown(boolean isPullDown);

    /**
     * 内容加载状态回调
     */
    interface Callback {
        void onLoadStarting();

        void onLoadFinished(boolean isSuccess);
    }

    void onDestroy();

    void onPause();

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
