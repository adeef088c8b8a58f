/*
 * Picks a format label and an icon for a file from a mime type or a bare suffix. Image kinds are
 * checked first, then video, then documents; anything else gets the generic icon.
 */
package com.syvero.collections.util;

import android.text.TextUtils;

import com.syvero.collections.R;
import com.syvero.collections.bean.trendsBean.FileInfo;

import java.util.Locale;

/**
 * A file's format name and icon from its mime type or suffix.
 */
public class FileTypesUtils {

    public FileInfo getIconResFromMime(String format) {
        // A null or empty format becomes an empty string, which reaches the last branch with an
        // empty label.
        String lower = TextUtils.isEmpty(format) ? "" : format.toLowerCase(Locale.US);
        // For a mime type, the part after the last slash is the suffix; for example,
        // application/pdf gives pdf. A bare suffix is used whole.
        String suffix = lower.contains("/") ? lower.substring(lower.lastIndexOf('/') + 1) : lower;
        if (lower.startsWith("image") || suffix.equals("jpg") || suffix.equals("jpeg") || suffix.equals("png")
                || suffix.equals("gif")) {
            return new FileInfo(suffix.toUpperCase(Locale.US), R.drawable.chat_file_icon_image);
        } else if (lower.startsWith("video") || suffix.equals("mp4") || suffix.equals("3gp")) {
            return new FileInfo(suffix.toUpperCase(Locale.US), R.drawable.chat_file_icon_video);
        } else if (lower.startsWith("text") || suffix.contains("pdf") || suffix.contains("word") || suffix.contains("excel")
                || suffix.contains("sheet") || suffix.contains("powerpoint") || suffix.contains("presentation")
                || suffix.matches("txt|docx?|xlsx?|pptx?")) {
            // Only pdf is shortened. Other office subtypes keep their long names in upper case;
            // for example, application/vnd.ms-excel gives VND.MS-EXCEL.
            return new FileInfo(suffix.contains("pdf") ? "PDF" : suffix.toUpperCase(Locale.US), R.drawable.chat_file_icon_doc);
        }
        return new FileInfo(suffix.toUpperCase(Locale.US), R.drawable.chat_file_icon_other);
    }
}
