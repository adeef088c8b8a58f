package com.syvero.card.router;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.widget.ImageView;

import com.syvero.picture.gallery.GalleryConfig;
import com.syvero.toon.core.utils.toonimageloader.ToonDisplayImageConfig;
import com.syvero.toon.core.utils.toonimageloader.ToonImageLoader;

/**
 * The card module's picture calls: the gallery to pick photos, and showing an image.
 */
public class ImageModuleRouter extends BaseModuleRouter {

    private static final String GALLERY = "com.syvero.picture.gallery.GalleryActivity";

    /**
     * Opens the gallery (the shared picture screen, by name) with the caller's settings, else with
     * at most maxNum photos (a single one when isCut; the gallery does not crop); the picked paths
     * come back under "PHOTOS".
     *
     * @param config the gallery settings, or null
     * @param isCut  a single photo to be cropped
     * @param maxNum the most photos to pick
     */
    public void openGalleryActivity(Activity activity, Object config, boolean isCut, int maxNum, int requestCode) {
        Intent intent = new Intent();
        intent.setClassName(activity, GALLERY);
        intent.putExtra("gallery_config", config instanceof GalleryConfig ? (GalleryConfig) config
                : new GalleryConfig.Build().setLimitPickPhoto(maxNum).setSinglePhoto(isCut).build());
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            printErrorLog(ImageModuleRouter.class.getSimpleName(), "gallery", "/open", e);
        }
    }

    /**
     * Shows the image of the url, with the loading and failure images given.
     */
    public void displayImageWithLoading(ImageView imageView, String url, int loadingRes, int failRes) {
        ToonDisplayImageConfig config = new ToonDisplayImageConfig.Builder()
                .showImageOnLoading(loadingRes)
                .showImageForEmptyUri(failRes)
                .showImageOnFail(failRes)
                .build();
        ToonImageLoader.getInstance().displayImage(url, imageView, config);
    }
}
