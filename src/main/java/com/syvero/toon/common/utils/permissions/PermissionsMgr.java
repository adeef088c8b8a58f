/*
 * Checks Android runtime permissions and requests the missing ones. It holds the caller's action
 * until the activity forwards the system's answer to notifyPermissionsChange. Both entry points
 * are synchronized on the single instance, which guards the pending queue between a request and
 * its answer.
 */
package com.syvero.toon.common.utils.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限：检查与申请；申请结果由 {@link #notifyPermissionsChange} 分发给等待的 action
 */
public class PermissionsMgr {
    private static final int REQUEST_CODE = 0x7f0a;
    private static final PermissionsMgr INSTANCE = new PermissionsMgr();
    /**
     * Holds the actions waiting for an answer; notifyPermissionsChange empties it every time.
     */
    private final List<PermissionsResultAction> mPending = new ArrayList<>();

    public static PermissionsMgr getInstance() {
        return INSTANCE;
    }

    public boolean hasPermission(Context context, String permission) {
        // A null context counts as not granted.
        return context != null
                && ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public boolean hasAllPermissions(Context context, String[] permissions) {
        // An empty array passes and returns true.
        for (String permission : permissions) {
            if (!hasPermission(context, permission)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 已有全部权限时直接回调 onGranted，否则申请缺少的权限
     */
    public synchronized void requestPermissionsIfNecessaryForResult(Activity activity, String[] permissions,
                                                                    PermissionsResultAction action) {
        List<String> missing = new ArrayList<>();
        List<String> granted = new ArrayList<>();
        for (String permission : permissions) {
            if (hasPermission(activity, permission)) {
                granted.add(permission);
            } else {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            if (action != null) {
                // Here onGranted receives every requested permission, since all of them are
                // already granted.
                action.onGranted(granted);
            }
            return;
        }
        if (action != null) {
            mPending.add(action);
        }
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE);
    }

    /**
     * 由 Activity 的 onRequestPermissionsResult 调用
     */
    public synchronized void notifyPermissionsChange(String[] permissions, int[] results) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        // The shorter array bounds the walk. Empty arrays leave both lists empty, so every action
        // gets onDenied with an empty list.
        for (int i = 0; i < permissions.length && i < results.length; i++) {
            if (results[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        // Copied and cleared before calling out, so an action that requests again from its
        // callback queues into a fresh list instead of changing the one being walked.
        List<PermissionsResultAction> actions = new ArrayList<>(mPending);
        mPending.clear();
        for (PermissionsResultAction action : actions) {
            // Every waiting action receives this same verdict, whichever request queued it; a
            // single denial makes it onDenied for all.
            if (denied.isEmpty() && !granted.isEmpty()) {
                action.onGranted(granted);
            } else {
                action.onDenied(denied);
            }
        }
    }
}
