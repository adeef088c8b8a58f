/*
 * Finds a file's MIME type from the path's extension first, and only when that gives nothing, by
 * reading the file's opening bytes; an unknown type comes back as an empty string.
 */
package com.syvero.content.util;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;

/**
 * Files of a content.
 */
public class FileUtils {

    /**
     * The file's mime type, from its name or else from its first bytes; "" when unknown.
     *
     * @throws IOException when the file can't be read
     */
    public static String getMimeType(String filePath) throws IOException {
        String type = URLConnection.guessContentTypeFromName(filePath);
        if (type == null) {
            // The stream is buffered because guessContentTypeFromStream needs mark and reset to
            // look at the header and rewind, and it returns null on a stream without them.
            InputStream in = new BufferedInputStream(new FileInputStream(filePath));
            try {
                type = URLConnection.guessContentTypeFromStream(in);
            } finally {
                in.close();
            }
        }
        return type == null ? "" : type;
    }
}
