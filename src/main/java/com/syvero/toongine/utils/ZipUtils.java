/*
 * Extracts a zip archive into a folder entry by entry, creating the folder and any parent
 * directories it needs. Each entry's path is resolved to its canonical form and must stay inside
 * the target folder; otherwise extraction stops with an IOException. One 8 KB buffer is reused for
 * every entry.
 */
package com.syvero.toongine.utils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Unpacks zip files.
 */
public class ZipUtils {
    private static final int BUFF_SIZE = 8 * 1024;

    /**
     * Unpacks every entry of zipFile under folderPath, keeping the entries' folders.
     */
    public static void upZipFile(File zipFile, String folderPath) throws IOException {
        File folder = new File(folderPath);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        ZipFile zf = new ZipFile(zipFile);
        try {
            Enumeration<? extends ZipEntry> entries = zf.entries();
            byte[] buffer = new byte[BUFF_SIZE];
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File target = new File(folder, entry.getName());
                // Canonical paths resolve ".." and symbolic links, so an entry named "../x"
                // resolves outside the folder and is rejected.
                String folderCanonical = folder.getCanonicalPath();
                String targetCanonical = target.getCanonicalPath();
                // The separator suffix stops a sibling such as "/out2/a" from passing the prefix
                // check for the folder "/out".
                if (!targetCanonical.equals(folderCanonical)
                        && !targetCanonical.startsWith(folderCanonical + File.separator)) {
                    throw new IOException("Zip entry is outside the target folder: " + entry.getName());
                }
                // A directory entry only creates its directory. A file can come before its
                // directory entry or without one, which is why the file branch creates its parent
                // folders itself.
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                target.getParentFile().mkdirs();
                InputStream in = zf.getInputStream(entry);
                OutputStream out = new BufferedOutputStream(new FileOutputStream(target));
                // Both streams are closed even when a read or write fails; files written for
                // earlier entries stay on disk.
                try {
                    int len;
                    while ((len = in.read(buffer)) > 0) {
                        out.write(buffer, 0, len);
                    }
                } finally {
                    in.close();
                    out.close();
                }
            }
        } finally {
            // The archive is closed whether extraction finishes or throws.
            zf.close();
        }
    }
}
