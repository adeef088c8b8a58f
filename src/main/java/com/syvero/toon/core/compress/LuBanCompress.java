/*
 * Compresses one picture off the main thread by decoding it at a reduced sample size and writing
 * it as JPEG to a temporary file. A builder-style instance takes the path, and compressSingle runs
 * compress on a new thread. The listener's success or error is posted to the main looper.
 */
package com.syvero.toon.core.compress;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Compresses a picture before it is uploaded: decoded with a sample size that brings its longer
 * side to at most {@link #MAX_SIDE} pixels and written as JPEG (quality {@link #QUALITY}) to a new
 * file in the temporary directory. The work runs on its own thread; the listener is called on the
 * main thread.
 */
public class LuBanCompress {

    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 60;

    private String mFilePath;

    private LuBanCompress() {
    }

    /**
     * Each call makes a fresh instance, so paths set by different callers never collide.
     */
    public static LuBanCompress get() {
        return new LuBanCompress();
    }

    public LuBanCompress loadFilePath(String filePath) {
        mFilePath = filePath;
        return this;
    }

    public void compressSingle(final OnCompressListener listener) {
        final Handler handler = new Handler(Looper.getMainLooper());
        // Called synchronously on the caller's thread before the work starts.
        listener.onStart();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final File file = compress(mFilePath);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(file);
                        }
                    });
                } catch (final Exception e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(e);
                        }
                    });
                }
            }
        }, "LuBanCompress").start();
    }

    static File compress(String filePath) throws IOException {
        if (filePath == null || !new File(filePath).isFile()) {
            throw new IOException("no picture at " + filePath);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the size, so a huge picture costs no pixel memory before the
        // sample size is chosen.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        int longSide = Math.max(options.outWidth, options.outHeight);
        int sampleSize = 1;
        // Doubles until the long side fits: a 4000×3000 photo goes 4000, 2000, 1000 and decodes
        // with sample size 4 at 1000×750. If the size pass fails, the width is -1, the size stays
        // 1 and the full decode below returns null.
        while (longSide / sampleSize > MAX_SIDE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
        if (bitmap == null) {
            throw new IOException("not a picture: " + filePath);
        }
        File out = File.createTempFile("luban_", ".jpg");
        FileOutputStream stream = new FileOutputStream(out);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, stream);
        } finally {
            // Closing and recycling run even if writing throws.
            stream.close();
            bitmap.recycle();
        }
        return out;
    }

    public interface OnCompressListener {

        void onStart();

        void onSuccess(File file);

        void onError(Throwable e);
    }
}
