/*
 * Wraps an AlertDialog holding a message and an OK button; builder() must run before any setter or
 * show(), since they all act on the dialog it creates, and the setters return this so calls chain.
 */
package com.syvero.trends.view;

import android.app.AlertDialog;
import android.content.Context;

import com.syvero.trends.R;

/**
 * A one-time notice dialog: a text and an OK button.
 */
public class TrendsDialogView {

    private final Context mContext;
    private AlertDialog mDialog;

    public TrendsDialogView(Context context) {
        mContext = context;
    }

    public TrendsDialogView builder() {
        // With a null listener, OK only dismisses the dialog.
        mDialog = new AlertDialog.Builder(mContext)
                .setPositiveButton(R.string.ok, null)
                .create();
        return this;
    }

    public TrendsDialogView setCancelable(boolean cancelable) {
        mDialog.setCancelable(cancelable);
        return this;
    }

    public TrendsDialogView setCanceledOnTouchOutside(boolean cancel) {
        mDialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public TrendsDialogView setText(String text) {
        mDialog.setMessage(text);
        return this;
    }

    public void show() {
        mDialog.show();
    }
}
