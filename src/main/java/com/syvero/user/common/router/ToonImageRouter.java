/*
 * Thin image helpers. display hands off to the shared ToonImageLoader singleton. openActivity
 * builds a system intent and starts it for a result, so the activity's onActivityResult must
 * handle requestCode.
 */
package com.syvero.user.common.router;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.syvero.toon.core.utils.toonimageloader.ToonImageLoader;

/**
 * Images for the user screens: showing one from a url, and picking photos.
 */
public class ToonImageRouter {

    public void displayImage(ImageView imageView, String url) {
        ToonImageLoader.getInstance().displayImage(url, imageView);
    }

    /**
     * Opens the camera (isCamera) or the system photo picker; the result comes back to the
     * activity under requestCode, with up to maxCount images where the picker allows several.
     */
    public void openActivity(Activity activity, boolean isCamera, int maxCount, int requestCode) {
        Intent intent;
        if (isCamera) {
            // The camera intent carries no output Uri, so the camera app decides what it hands
            // back.
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            // Only whether multiple selection is allowed is passed, not the count, so maxCount 3
            // and maxCount 9 send the same intent.
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxCount > 1);
        }
        activity.startActivityForResult(intent, requestCode);
    }
}
