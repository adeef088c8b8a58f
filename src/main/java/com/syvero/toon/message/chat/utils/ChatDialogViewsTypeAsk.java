/*
 * Shows a dialog whose only content is the picture, with two buttons, and passes the choice to a
 * DialogViews_ask. The caller builds it with the paths and the listener, then calls show.
 */
package com.syvero.toon.message.chat.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.solvotec.im.R;

/**
 * Asks whether to send a picture (one pasted into the input), showing it.
 */
public class ChatDialogViewsTypeAsk {

    /**
     * Told what the user chose.
     */
    public interface DialogViews_ask {
        void doOk();

        void doCancel();
    }

    private final Activity mActivity;
    private final String mImagePath;
    private final DialogViews_ask mListener;

    public ChatDialogViewsTypeAsk(Activity activity, String bigImagePath, String imagePath, DialogViews_ask listener) {
        mActivity = activity;
        // The big picture is preferred: with both paths given, bigImagePath is shown, and with
        // both null the dialog shows an empty view.
        mImagePath = bigImagePath != null ? bigImagePath : imagePath;
        mListener = listener;
    }

    public void show() {
        ImageView preview = new ImageView(mActivity);
        if (mImagePath != null) {
            // The whole file is decoded at full size on the calling thread, and an unreadable file
            // gives a null bitmap and so a blank preview.
            preview.setImageBitmap(BitmapFactory.decodeFile(mImagePath));
        }
        new AlertDialog.Builder(mActivity)
                .setView(preview)
                .setPositiveButton(R.string.chat_send, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The listener is called without a null check, so one must be given;
                        // closing the dialog with back or a touch outside calls neither method.
                        mListener.doOk();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mListener.doCancel();
                    }
                })
                .show();
    }
}
