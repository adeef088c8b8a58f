/*
 * Shows a full-screen image preview as a ViewPager of PinchImageView pages over the image list
 * passed in the launching Intent. Callers build that Intent with getIntent. onCreate reads the
 * extras into ImageGlobal and the current field before it sets the adapter. The adapter then reads
 * the page count and each image from ImageGlobal. Pages the pager removes are cached and reset for
 * reuse. imageType decides whether each image goes through the image loader or is decoded from a
 * base64 string.
 */
package com.syvero.toongine.nativeapi.common.previewImage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;

import com.syvero.adapter.R;
import com.syvero.toon.core.utils.imageloader.core.DisplayImageOptions;
import com.syvero.toongine.nativeapi.common.previewImage.images.ImageSource;
import com.syvero.toongine.nativeapi.factory.ParamConfig;
import syvero.com.app.appManager.utils.FileHelper;

import java.util.ArrayList;
import java.util.LinkedList;

public class PreviewImgActivity extends AppCompatActivity {
    /**
     * 0 loads through the image loader and 1 decodes base64; any other value leaves pages without
     * an image.
     */
    private int imageType = 0;
    /**
     * Index of the page shown first; it stays 0 when the extra is absent.
     */
    private int current = 0;

    /**
     * Adds the start index and the image type to the basic intent. The two-argument overload
     * leaves both out, so the activity falls back to index 0 and type 0.
     */
    public static Intent getIntent(Activity act, int current, ArrayList<String> images, int imageType) {
        Intent intent = getIntent(act, images);
        intent.putExtra(ParamConfig.MEDIAMODULE_PREVIEWIMAGE_CURRENT, current);
        intent.putExtra(ParamConfig.MEDIAMODULE_PREVIEWIMAGE_IMAGETYPE, imageType);
        return intent;
    }

    public static Intent getIntent(Activity act, ArrayList<String> images) {
        Intent intent = new Intent(act, PreviewImgActivity.class);
        intent.putStringArrayListExtra(ParamConfig.MEDIAMODULE_PREVIEWIMAGE_IMAGES, images);
        return intent;
    }

    private void getExtra() {
        Intent intent = getIntent();
        current = intent.getIntExtra(ParamConfig.MEDIAMODULE_PREVIEWIMAGE_CURRENT, 0);
        imageType = intent.getIntExtra(ParamConfig.MEDIAMODULE_PREVIEWIMAGE_IMAGETYPE, 0);
        // The adapter reads its page count and every image from ImageGlobal, so this must run
        // before the adapter is set.
        ImageGlobal.setImages(intent.getStringArrayListExtra(ParamConfig.MEDIAMODULE_PREVIEWIMAGE_IMAGES));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_img);
        getExtra();
        // Holds pages the pager has destroyed, so instantiateItem can reuse them instead of
        // building new views.
        final LinkedList<PinchImageView> viewCache = new LinkedList<PinchImageView>();
        final DisplayImageOptions thumbOptions = new DisplayImageOptions
                .Builder()
                .resetViewBeforeLoading(true)
                .cacheInMemory(true)
                .build();

        DisplayImageOptions options = new DisplayImageOptions
                .Builder()
                .build();

        final ViewPager pager = (ViewPager) findViewById(R.id.viewpager_photogrid);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return ImageGlobal.getTestImagesCount();
            }

            @Override
            public boolean isViewFromObject(View view, Object o) {
                return view == o;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                PinchImageView piv;
                if (viewCache.size() > 0) {
                    // A reused view is reset before it receives the image for its new position.
                    piv = viewCache.remove();
                    piv.reset();
                } else {
                    piv = new PinchImageView(PreviewImgActivity.this);
                }
                loadImage(position, piv, thumbOptions);
                container.addView(piv);
                return piv;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                PinchImageView piv = (PinchImageView) object;
                container.removeView(piv);
                viewCache.add(piv);
            }

            @Override
            public void setPrimaryItem(ViewGroup container, int position, Object object) {
                PinchImageView piv = (PinchImageView) object;
                // ViewPager calls setPrimaryItem repeatedly for the same page, so this can reload
                // the current page many times.
                loadImage(position, piv, thumbOptions);
            }
        });
        // Passing false jumps to the start page without a scroll animation.
        pager.setCurrentItem(current, false);
    }

    /**
     * Both branches take the 100x100 thumb of the image as the source; for type 1 that source
     * string is read as base64 text.
     */
    private void loadImage(int position, final PinchImageView piv, DisplayImageOptions thumbOptions) {
        ImageSource image = ImageGlobal.getImage(position);
        // 0、通过图片加载器加载
        // 1、base64
        switch (imageType) {
            case 0:
                ImageGlobal.getImageLoader(getApplicationContext())
                        .displayImage(image.getThumb(100,100).source, piv, thumbOptions);
                break;
            case 1:
                String base64 = image.getThumb(100,100).source;
                piv.setImageBitmap(FileHelper.base64ToBitmap(base64));
                break;
            default:
                break;
        }
    }
}
