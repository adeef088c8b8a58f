/*
 * Wraps Android runtime permissions for subclasses: hasPermission checks, requestPermissions asks
 * under one fixed request code, and onRequestPermissionsResult splits the answer into granted and
 * denied lists for two overridable hooks. Every result also goes to PermissionsMgr first.
 */
package com.syvero.toon.common.base;

import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

import com.syvero.toon.common.utils.permissions.PermissionsMgr;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限：检查、申请，并把结果分为已授予和被拒绝两组回调
 */
public class PermissionActivity extends AppCompatActivity {
    /**
     * Tags requests made through requestPermissions; results with any other code skip the
     * granted/denied split.
     */
    private static final int REQUEST_CODE_PERMISSION = 0x7f01;

    /**
     * 是否已有全部权限
     */
    public boolean hasPermission(String... permissions) {
        // True only when every permission is granted; an empty argument list returns true.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 申请权限，结果回调 {@link #onPermissionGranted} / {@link #onPermissionDenied}
     */
    public void requestPermissions(String... permissions) {
        ActivityCompat.requestPermissions(this, permissions, REQUEST_CODE_PERMISSION);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Runs for every request code, including ones this class did not send, before the filter
        // below.
        PermissionsMgr.getInstance().notifyPermissionsChange(permissions, grantResults);
        if (requestCode != REQUEST_CODE_PERMISSION) {
            return;
        }
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        // Bounded by both arrays, so a shorter grantResults leaves the extra permissions
        // unreported.
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        // Each hook fires at most once per result and only with a non-empty list; a mixed answer
        // calls granted first, then denied.
        if (!granted.isEmpty()) {
            onPermissionGranted(granted);
        }
        if (!denied.isEmpty()) {
            onPermissionDenied(denied);
        }
    }

    /**
     * 已授予的权限
     */
    public void onPermissionGranted(List<String> permissions) {
    }

    /**
     * 被拒绝的权限
     */
    public void onPermissionDenied(List<String> permissions) {
    }
}
