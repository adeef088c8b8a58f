/*
 * Holds stateless helpers behind one shared instance: it reads picture bounds without decoding
 * pixels, tells GIFs by their signature bytes, picks file icons by MIME type, and scales a chat
 * background down into a sibling JPEG. compressChatBackground reuses getImageSize to decide
 * whether scaling is needed and hands back a File through an Observable.
 */
package com.syvero.toon.message.chat.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.syvero.toon.message.utils.MessageThumbUtils;
import com.solvotec.im.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import rx.Observable;
import rx.functions.Func1;

/**
 * Helpers of the chat screen: picture sizes and kinds, thumbnail urls, file icons, and the
 * downscaled copy of a chat background.
 */
public class ChatUtils {
    private static final ChatUtils sInstance = new ChatUtils();
    private static final int BACKGROUND_MAX_SIDE = 1280;

    public static ChatUtils getInstance() {
        return sInstance;
    }

    public String getImgThumbUrl(String url) {
        return MessageThumbUtils.getImgThumbUrl(url);
    }

    /**
     * @return width and height of the picture file, 0 when it can't be read
     */
    public int[] getImageSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds only the size fields are filled and no bitmap is returned;
        // Math.max turns any negative size left by a failed read into 0.
        BitmapFactory.decodeFile(path, options);
        return new int[]{Math.max(options.outWidth, 0), Math.max(options.outHeight, 0)};
    }

    /**
     * Whether the file is a GIF (by its first bytes).
     */
    public boolean isGif(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        byte[] head = new byte[3];
        try (InputStream in = new FileInputStream(path)) {
            // A file shorter than three bytes, or one that can't be opened, counts as not a GIF.
            return in.read(head) == 3 && head[0] == 'G' && head[1] == 'I' && head[2] == 'F';
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * The icon of a file message by its MIME type.
     */
    public int getIconResFromMime(String mimeType) {
        if (mimeType == null) {
            return R.drawable.chat_file_icon_other;
        }
        // The order matters: the image and video prefixes are checked first, then any substring
        // match, so "text/plain" and a spreadsheet type ending in "sheet" both get the document
        // icon.
        if (mimeType.startsWith("image/")) {
            return R.drawable.chat_file_icon_image;
        }
        if (mimeType.startsWith("video/")) {
            return R.drawable.chat_file_icon_video;
        }
        if (mimeType.contains("pdf") || mimeType.contains("word") || mimeType.contains("excel")
                || mimeType.contains("sheet") || mimeType.contains("text") || mimeType.contains("presentation")) {
            return R.drawable.chat_file_icon_doc;
        }
        return R.drawable.chat_file_icon_other;
    }

    /**
     * A copy of the background picture no larger than the screen needs, beside the original; the
     * original when it is small enough or can't be read.
     */
    public Observable<File> compressChatBackground(String path) {
        // No scheduler is set here, so the decode and write run on whichever thread subscribes
        // unless the caller adds one.
        return Observable.just(path).map(new Func1<String, File>() {
            @Override
            public File call(String source) {
                int[] size = getImageSize(source);
                int side = Math.max(size[0], size[1]);
                if (side <= BACKGROUND_MAX_SIDE) {
                    return new File(source);
                }
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Integer division picks the sample size: a 4000x3000 picture has side 4000, and
                // 4000 / 1280 = 3; a side of 1300 gives 1, so that picture is only re-encoded.
                options.inSampleSize = Math.max(1, side / BACKGROUND_MAX_SIDE);
                Bitmap bitmap = BitmapFactory.decodeFile(source, options);
                if (bitmap == null) {
                    return new File(source);
                }
                // The copy sits beside the source with ".bg.jpg" appended and is overwritten on
                // each call; a failed decode, write or encode falls back to the original file.
                File target = new File(source + ".bg.jpg");
                try (OutputStream out = new FileOutputStream(target)) {
                    return bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out) ? target : new File(source);
                } catch (IOException e) {
                    return new File(source);
                } finally {
                    // Recycling in finally frees the bitmap after compress on every path that
                    // decoded one.
                    bitmap.recycle();
                }
            }
        });
    }
}
