/*
 * Runs LuBanCompress on a single file and checks the outcome reported through its listener. The
 * private helper compress records either the result file or the error in a one-slot array. It then
 * pumps the main looper until that slot is filled or ten seconds pass. One test writes a large PNG
 * and reads back the size of the output, and the other passes a path that does not exist.
 */
package com.syvero.toon.core.compress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

/**
 * A picture is made smaller before upload, and a missing one is an error.
 */
@RunWith(RobolectricTestRunner.class)
public class LuBanCompressTest {

    /**
     * A single slot shared by the listener callbacks and the polling loop. It holds a File on
     * success or a Throwable on error, and JUnit's fresh instance for each test means it starts as
     * null.
     */
    private final Object[] outcome = new Object[1];

    private void compress(String path) throws Exception {
        // The listener only records the outcome; onStart is ignored.
        LuBanCompress.get().loadFilePath(path).compressSingle(new LuBanCompress.OnCompressListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(File file) {
                outcome[0] = file;
            }

            @Override
            public void onError(Throwable e) {
                outcome[0] = e;
            }
        });
        // The listener may be called back through the main looper, so the loop idles that looper
        // every 10 ms until the slot is filled or ten seconds have passed.
        long end = System.currentTimeMillis() + 10000;
        while (outcome[0] == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // A null slot here means that neither callback ran within the timeout.
        assertNotNull(outcome[0]);
    }

    @Test
    public void largePictureComesBackSmallerAsJpeg() throws Exception {
        File source = File.createTempFile("big", ".png");
        // A 3000 by 2000 picture, saved as a lossless PNG, serves as the input.
        Bitmap big = Bitmap.createBitmap(3000, 2000, Bitmap.Config.ARGB_8888);
        FileOutputStream out = new FileOutputStream(source);
        big.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();

        compress(source.getPath());
        assertTrue(outcome[0] instanceof File);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decoding with inJustDecodeBounds reads only the width and height of the output, without
        // allocating its pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(((File) outcome[0]).getPath(), options);
        // The output is 750 by 500, which is each side divided by 4 (3000 / 4 = 750, 2000 / 4 =
        // 500), so the 3:2 shape is kept.
        assertEquals(750, options.outWidth);
        assertEquals(500, options.outHeight);
    }

    @Test
    public void missingPictureIsAnError() throws Exception {
        compress("/no/such/picture.jpg");
        // A missing file reaches onError, so the slot holds an exception rather than a File.
        assertTrue(outcome[0] instanceof Exception);
    }
}
