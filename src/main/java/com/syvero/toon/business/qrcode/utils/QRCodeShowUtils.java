/*
 * Turns text into QR bitmaps and back with ZXing, sizes the QR image view, shrinks large pictures
 * before decoding, and saves a view's picture as a PNG. The methods share no state beyond the
 * fixed 400-pixel side. For a picked picture, call getDecodeAbleBitmap first and pass its result
 * to decodeBitmap. Each failure returns null instead of throwing.
 */
package com.syvero.toon.business.qrcode.utils;

import android.graphics.BitmapFactory;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.ReaderException;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.syvero.toon.common.utils.AppContextUtils;
import com.syvero.toon.common.utils.ScreenUtil;

import android.graphics.Canvas;
import android.view.View;
import com.syvero.toon.configs.CommonFilePathConfig;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.EnumMap;
import java.util.Map;

/**
 * Draws QR codes: the text made into a QR code image, in a size that fits the screen.
 */
public class QRCodeShowUtils {

    /** the side of a QR code image, in pixels */
    private static final int SIZE = 400;

    /**
     * Makes the QR code image about two thirds of the screen's width, and square.
     */
    public void setQRCodeWidth(LinearLayout container, ImageView qrCodeView) {
        // On a 1080-pixel-wide screen this gives 720 pixels; if the width isn't known yet, 240 dp
        // is used instead.
        int width = ScreenUtil.widthPixels > 0 ? ScreenUtil.widthPixels * 2 / 3 : ScreenUtil.dp2px(240);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);
        qrCodeView.setLayoutParams(params);
    }

    /**
     * @return the QR code of the text, or null for no text
     */
    public Bitmap generateBitmap(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // A one-module quiet border instead of ZXing's wider default, so the code fills more of
        // the image.
        hints.put(EncodeHintType.MARGIN, 1);
        try {
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, SIZE, SIZE, hints);
            int[] pixels = new int[SIZE * SIZE];
            for (int y = 0; y < SIZE; y++) {
                for (int x = 0; x < SIZE; x++) {
                    // Rows are stored one after another; for example, x 3, y 2 lands at index 2 ×
                    // 400 + 3 = 803.
                    pixels[y * SIZE + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            return Bitmap.createBitmap(pixels, SIZE, SIZE, Bitmap.Config.ARGB_8888);
        } catch (WriterException e) {
            // Encoding can fail, for example when the text is too long for a QR code; callers get
            // null.
            return null;
        }
    }

    public Drawable generateDrawable(String text) {
        Bitmap bitmap = generateBitmap(text);
        // Needs the app context to be set, since it supplies the Resources for the drawable.
        return bitmap == null ? null : new BitmapDrawable(AppContextUtils.getAppContext().getResources(), bitmap);
    }

    /**
     * @return the picture at the path, scaled down to at most about 1000 pixels a side, or null
     */
    public Bitmap getDecodeAbleBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the picture's size, with no pixels loaded.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // A 4000×3000 picture goes from a sample of 1 (4000) to 2 (2000) to 4 (1000, not above
        // 1000), so it is decoded at 1000×750. An unreadable file keeps a sample of 1.
        while (Math.max(options.outWidth, options.outHeight) / sample > 1000) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        // Returns null if the file can't be decoded.
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * @return the text of the QR code in the picture, or null where none can be read
     */
    public String decodeBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        // ZXing reads luminance from the picture's ARGB pixels, row by row.
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixels);
        try {
            // HybridBinarizer copes with uneven light, as in photos of screens.
            return new QRCodeReader().decode(
                    new BinaryBitmap(new HybridBinarizer(source))).getText();
        } catch (ReaderException e) {
            return null;
        }
    }

    /**
     * Saves what the view shows as a PNG named so in the screenshot folder.
     *
     * @return the file's path, or null where it could not be saved
     */
    public String saveScreenShotBitmap(View view, String name) {
        // A view that hasn't been laid out has no size to draw.
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File dir = new File(CommonFilePathConfig.DIR_APP_CACHE_IMAGE_SCREEN_SHOT);
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        // The same name overwrites the earlier file.
        File file = new File(dir, name + ".png");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Quality 100 has no effect, since PNG is lossless.
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out) ? file.getAbsolutePath() : null;
        } catch (IOException e) {
            return null;
        } finally {
            // Recycled on every path, since the caller only gets the path and never the bitmap.
            bitmap.recycle();
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                    // nothing more to do
                }
            }
        }
    }
}
