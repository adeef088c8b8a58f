/*
 * Shows an AlertDialog listing the given labels and passes the tapped label text, not its index,
 * to the listener. Only one dialog from this object is open at a time, because each show first
 * dismisses the previous one.
 */
package com.syvero.toon.message.chat.customviews;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import java.util.List;

/**
 * A list of actions for a message (copy, delete, forward...); the tapped one goes to the listener.
 */
public class ChatListDialog {

    /**
     * Told which action was tapped.
     */
    public interface OnListMessageListener {
        void onItemClickListener(String content);
    }

    private final Activity mActivity;
    private OnListMessageListener mListener;
    private AlertDialog mDialog;

    public ChatListDialog(Activity activity, OnListMessageListener listener) {
        mActivity = activity;
        mListener = listener;
    }

    public void setOnListMessageListener(OnListMessageListener listener) {
        mListener = listener;
    }

    public void showDialog(final List<String> items) {
        // Closes a dialog still open from an earlier call so that two lists never stack.
        dismiss();
        mDialog = new AlertDialog.Builder(mActivity)
                .setItems(items.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mListener != null) {
                            // `which` indexes the array built from items, so items.get(which) is
                            // the same label the user saw.
                            mListener.onItemClickListener(items.get(which));
                        }
                    }
                }).create();
        mDialog.show();
    }

    public void dismiss() {
        // mDialog is null until the first showDialog, so dismiss is safe to call before any show.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
