/*
 * A factory sets the title and message on a new instance; showDialog then builds a one-button
 * AlertDialog whose OK has no listener and only closes it.
 */
package com.syvero.toon.message.chat.utils.dialog;

import android.app.Activity;
import android.app.AlertDialog;

import com.solvotec.im.R;

/**
 * A failed transfer of a message's file: its error code as the title, the error message, and OK.
 */
public class ChatErrorDialog {
    private String mTitle;
    private String mMessage;

    public static ChatErrorDialog newInstance(String title, String message) {
        ChatErrorDialog dialog = new ChatErrorDialog();
        dialog.mTitle = title;
        dialog.mMessage = message;
        return dialog;
    }

    public void showDialog(Activity activity) {
        // Showing a window on a finishing activity can fail, so in that case nothing is shown.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity).setTitle(mTitle).setMessage(mMessage)
                .setPositiveButton(R.string.ok, null).show();
    }
}
