/*
 * Callback for a permission request: onGranted when all were given, onDenied otherwise.
 */
package com.syvero.toon.common.utils.permissions;

import java.util.List;

/**
 * 权限申请结果
 */
public abstract class PermissionsResultAction {

    public abstract void onGranted(List<String> permissions);

    public abstract void onDenied(List<String> permissions);
}
