/*
 * Decodes album thumbnails on one shared background thread and keeps them in a static LRU shared
 * by all instances. Each result goes to the caller's callback on the main thread with imagePath,
 * which the caller compares with the view's tag to drop stale results. A cache hit calls the
 * callback at once on the caller's thread.
 */
package com.syvero.toon.mwap.utils.natives.album;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Album thumbnails decoded off the UI thread and kept in memory; the callback gets each one with
 * the tag it was asked with.
 */
public class BitmapCache {

    public interface ImageCallback {
        void imageLoad(ImageView imageView, Bitmap bitmap, Object... params);
    }

    private static final int THUMB_SIZE = 256;

    /**
     * Counts entries, not bytes: at most 64 bitmaps, with the least recently used dropped first.
     */
    private static final LruCache<String, Bitmap> sCache = new LruCache<>(64);

    /**
     * One thread, so decodes run in request order and never in parallel.
     */
    private static final ExecutorService sDecoder = Executors.newSingleThreadExecutor();

    private final Handler mMain = new Handler(Looper.getMainLooper());

    /**
     * Shows the thumbnail (or the picture itself, scaled down, when there is no thumbnail).
     */
    public void displayBmp(int position, final ImageView imageView, String thumbnailPath, final String imagePath,
                           final ImageCallback callback) {
        // The thumbnail is preferred; without one, the full picture is decoded, sampled down.
        final String path = TextUtils.isEmpty(thumbnailPath) ? imagePath : thumbnailPath;
        if (TextUtils.isEmpty(path)) {
            return;
        }
        Bitmap cached = sCache.get(path);
        if (cached != null) {
            callback.imageLoad(imageView, cached, imagePath);
            return;
        }
        sDecoder.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = decode(path);
                if (bitmap == null) {
                    return;
                }
                // Keyed by the path actually decoded, so a picture and its thumbnail are cached
                // apart; a failed decode is not cached and is retried on the next request.
                sCache.put(path, bitmap);
                mMain.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.imageLoad(imageView, bitmap, imagePath);
                    }
                });
            }
        });
    }

    private static Bitmap decode(String path) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        int sample = 1;
        // A 4000 px picture gets sample 8 (500 px), since 4000/16 = 250 is under 256; pictures
        // under 512 px decode at full size.
        while (Math.max(bounds.outWidth, bounds.outHeight) / (sample * 2) >= THUMB_SIZE) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
