/*
 * Looks up the newest image in MediaStore, shows a shrunken copy in a popup near the bottom end of
 * the window, and sends its file path to the listener on tap. If there is no image, or the lookup
 * fails, nothing is shown.
 */
package com.syvero.toon.message.chat.customviews;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

/**
 * Offers the latest photo of the phone for sending with one tap, over the input bar.
 */
public class ChatQuickSendPicPopView extends PopupWindow {

    /**
     * Told when the photo is tapped.
     */
    public interface OnQuickSendPopListener {
        void onQuickSendPic(String imgPath);
    }

    private final Activity mActivity;
    private OnQuickSendPopListener mListener;

    public ChatQuickSendPicPopView(Activity activity) {
        super(activity);
        mActivity = activity;
        setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
    }

    public void setListener(OnQuickSendPopListener listener) {
        mListener = listener;
    }

    /**
     * Shows the latest photo above the bar; nothing when the phone has none.
     */
    public void showPop(MessageInputPanelControlBar bar) {
        final String path = latestPhoto();
        if (path == null) {
            return;
        }
        ImageView image = new ImageView(mActivity);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decodes at 1/8 width and height. A 4000×3000 photo becomes 500×375, which is 1/64 of the
        // pixels in memory.
        options.inSampleSize = 8;
        image.setImageBitmap(BitmapFactory.decodeFile(path, options));
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup closes before the listener runs, so the listener can open other UI at
                // once.
                dismiss();
                if (mListener != null) {
                    mListener.onQuickSendPic(path);
                }
            }
        });
        setContentView(image);
        // The bar only supplies the window token. With BOTTOM|END gravity, the y offset raises the
        // popup by the bar's height from the window's bottom, which puts it above the bar when the
        // bar sits at the bottom.
        showAtLocation(bar, Gravity.BOTTOM | Gravity.END, 0, bar.getHeight());
    }

    private String latestPhoto() {
        // Reads the DATA (file path) column sorted newest first; try-with-resources closes the
        // cursor on every path.
        try (Cursor cursor = mActivity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            // A null cursor or no rows gives null. Any exception, such as a missing storage
            // permission, also gives null, so showPop returns without showing anything.
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        } catch (Exception e) {
            return null;
        }
    }
}
