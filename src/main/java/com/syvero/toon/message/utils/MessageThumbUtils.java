/*
 * Builds thumbnail urls by adding query parameters to a picture or video url. append picks "&"
 * when the url already has a query and "?" otherwise. An empty or null url is returned unchanged.
 */
package com.syvero.toon.message.utils;

import android.text.TextUtils;

/**
 * Urls of the smaller copies of pictures and videos on the file cloud: the picture or video url
 * with the size and format wanted as query parameters, which the cloud answers with a scaled copy.
 */
public class MessageThumbUtils {
    private static final int THUMB_SIZE = 200;

    private static String append(String url, String query) {
        return url + (url.contains("?") ? "&" : "?") + query;
    }

    /**
     * @param mode 1 fit inside the box, 3 cover it
     */
    public static String buildPicThumbUrl(String url, int mode, int width, int height, String format) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        // Example: mode 1, 200 by 200, no format gives "thumb=1_200_200", so "a.jpg" becomes
        // "a.jpg?thumb=1_200_200".
        StringBuilder query = new StringBuilder("thumb=").append(mode).append('_').append(width).append('_').append(height);
        if (!TextUtils.isEmpty(format)) {
            query.append("&format=").append(format);
        }
        return append(url, query.toString());
    }

    /**
     * A frame of the video at the second given, as a picture of the format and size.
     */
    public static String buildVideoThumbUrl(String url, String format, long second, int width, int height,
                                            String extra) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        // A missing format defaults to jpg, and the offset is the whole second given.
        StringBuilder query = new StringBuilder("vframe=").append(TextUtils.isEmpty(format) ? "jpg" : format)
                .append("&offset=").append(second);
        // The size is added only when both sides are positive, so passing 0 leaves it out.
        if (width > 0 && height > 0) {
            query.append("&w=").append(width).append("&h=").append(height);
        }
        if (!TextUtils.isEmpty(extra)) {
            query.append('&').append(extra);
        }
        return append(url, query.toString());
    }

    public static String getImgThumbUrl(String url) {
        return buildPicThumbUrl(url, 1, THUMB_SIZE, THUMB_SIZE, null);
    }

    public static String getVideoThumbnail(String url) {
        // Asks for the frame at second 1 as jpg with no size, so "v.mp4" becomes
        // "v.mp4?vframe=jpg&offset=1".
        return buildVideoThumbUrl(url, "jpg", 1, 0, 0, null);
    }
}
