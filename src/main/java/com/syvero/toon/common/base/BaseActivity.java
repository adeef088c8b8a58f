/*
 * Base screen on top of the permission handling that owns one lazily created loading dialog: the
 * show overloads funnel into the three-argument version, which reuses and updates that same
 * dialog, and onDestroy dismisses it.
 */
package com.syvero.toon.common.base;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.WindowManager;

import com.syvero.toon.common.ui.view.dialog.view.IssLoadingDialog;

import java.util.Map;

/**
 * 所有页面的基类：权限与加载框
 */
public class BaseActivity extends PermissionActivity {
    private IssLoadingDialog mLoadingDialog;

    public void showLoadingDialog(boolean cancelable) {
        showLoadingDialog(cancelable, null, null);
    }

    public void showLoadingDialog(boolean cancelable, String message) {
        showLoadingDialog(cancelable, message, null);
    }

    /**
     * @param extra 额外配置；含 "FLAG_ALT_FOCUSABLE_IM" 时加载框不抢输入法焦点
     */
    public void showLoadingDialog(boolean cancelable, String message, Map<String, Object> extra) {
        // Nothing is shown once the activity is finishing, so no dialog is attached to a screen
        // that is going away.
        if (isFinishing()) {
            return;
        }
        if (mLoadingDialog == null) {
            mLoadingDialog = new IssLoadingDialog(this);
        }
        mLoadingDialog.setCancelable(cancelable);
        mLoadingDialog.setMessage(TextUtils.isEmpty(message) ? null : message);
        // The flag is only ever added, never cleared, so once set it stays on the reused dialog
        // for later calls too.
        if (extra != null && extra.containsKey("FLAG_ALT_FOCUSABLE_IM") && mLoadingDialog.getWindow() != null) {
            mLoadingDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        }
        // A call while the dialog is already visible just updates its cancelable flag and message.
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    public void dismissLoadingDialog() {
        Dialog dialog = mLoadingDialog;
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing before super.onDestroy keeps the dialog's window from staying attached after
        // the activity is gone.
        dismissLoadingDialog();
        super.onDestroy();
    }
}
