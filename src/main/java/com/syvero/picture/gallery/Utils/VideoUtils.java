/*
 * Reads video metadata with MediaMetadataRetriever in a single call, keeping createDecoder and
 * destroyDecoder as a pair although no handle outlives createDecoder.
 */
package com.syvero.picture.gallery.Utils;

import android.media.MediaMetadataRetriever;

/**
 * Reads a video file's frame size and rotation.
 */
public class VideoUtils {

    /**
     * Opens path and fills info: [0] width, [1] height, [2] rotation in degrees, [3] duration in
     * milliseconds (zeros for what can't be read).
     *
     * @return 0, the handle destroyDecoder takes
     */
    public static int createDecoder(String path, int[] info) {
        // info needs at least four entries; a shorter array stops filling at its end, because the
        // index error is a RuntimeException and is caught below.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // If this throws, no entry is written and info keeps what it held, so pass zeros to
            // get zeros.
            retriever.setDataSource(path);
            info[0] = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            info[1] = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            info[2] = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
            info[3] = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (RuntimeException e) {
            // an unreadable file leaves the zeros
        } finally {
            // Released on every path; the inner catch keeps a failed release from escaping.
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        return 0;
    }

    /**
     * Nothing to free, because the retriever is already released.
     */
    public static void destroyDecoder(int decoder) {
    }

    private static int parse(String value) {
        try {
            // "90" gives 90, while null or "12.5" gives 0.
            return value == null ? 0 : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
