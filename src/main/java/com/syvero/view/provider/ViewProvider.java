/*
 * One routed method builds an AlertDialog from the given texts and settles the VPromise once. It
 * resolves with a button press or a cancel, or rejects when there is no live activity.
 */
package com.syvero.view.provider;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.solbeto.annotations.RouterModule;
import com.solbeto.annotations.RouterPath;
import com.solbeto.router.VPromise;

/**
 * Shared views opened by route (toon://viewProvider/...).
 */
@RouterModule(host = "viewProvider", scheme = "toon")
public class ViewProvider {

    /** the right button was pressed */
    public static final int BUTTON_RIGHT = 1;
    /** the left button was pressed */
    public static final int BUTTON_LEFT = 2;
    /** the dialog was closed without a button (back, a touch outside) */
    public static final int CLOSED = -1;

    public ViewProvider() {
    }

    /**
     * Shows a dialog with a title, a message and one or two buttons; the promise resolves with
     * {@link #BUTTON_RIGHT}, {@link #BUTTON_LEFT} or {@link #CLOSED}. A button whose text is empty is not
     * shown.
     *
     * @param isNotCancel     the dialog cannot be closed by back or a touch outside
     * @param isVersionUpdate a version update notice, which cannot be closed either
     */
    @RouterPath("/dialogUtils")
    public void dialogUtils(Activity context, String title, String message, String btnLeftContent,
                            String btnRightContent, boolean isNotCancel, boolean isVersionUpdate,
                            final VPromise promise) {
        // A null or finishing activity rejects the promise instead of showing anything.
        if (context == null || context.isFinishing()) {
            promise.reject(new IllegalStateException("no activity to show the dialog in"));
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setMessage(message);
        // Shared by both buttons: the positive button maps to BUTTON_RIGHT, and any other button
        // to BUTTON_LEFT.
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // dismiss does not fire the cancel listener, so a button press resolves the
                // promise only here.
                promise.resolve(which == DialogInterface.BUTTON_POSITIVE ? BUTTON_RIGHT : BUTTON_LEFT);
            }
        };
        if (!TextUtils.isEmpty(btnLeftContent)) {
            builder.setNegativeButton(btnLeftContent, listener);
        }
        // Example: both flags false makes the dialog cancelable, and either flag true makes it not
        // cancelable.
        boolean cancelable = !isNotCancel && !isVersionUpdate;
        if (!cancelable && TextUtils.isEmpty(btnLeftContent) && TextUtils.isEmpty(btnRightContent)) {
            // a dialog that can't be closed otherwise gets an OK button on the right
            btnRightContent = context.getString(android.R.string.ok);
        }
        // The right text may be the OK fallback set just above.
        if (!TextUtils.isEmpty(btnRightContent)) {
            builder.setPositiveButton(btnRightContent, listener);
        }
        builder.setCancelable(cancelable);
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                promise.resolve(CLOSED);
            }
        });
        AlertDialog dialog = builder.create();
        // Cancelable controls both back and a touch outside. When it is false, a button is the
        // only way out.
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.show();
    }
}
