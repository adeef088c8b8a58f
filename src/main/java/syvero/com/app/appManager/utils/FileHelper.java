/*
 * Static helpers over java.io and Android utilities, with no state of their own. The folders are
 * resolved under the app context's private files directory, and other paths come from callers.
 * Most helpers report failure through their return value (false, null or an empty map) rather than
 * by throwing.
 */
package syvero.com.app.appManager.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.syvero.toon.common.utils.AppContextUtils;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Files of the light apps: the stream folder (unpacked apps, <stream>/<appId>/{zip,html}), the
 * engine's file folder (downloads by app) and the small conversions around them.
 */
public class FileHelper {

    /**
     * @return the folder the light apps are unpacked to
     */
    public static String getStreamDir() {
        // The path is built fresh on each call and the folder is not created here, so pair it with
        // mkDir.
        return new File(AppContextUtils.getAppContext().getFilesDir(), "stream").getAbsolutePath();
    }

    /**
     * @return the folder the engine keeps the apps' files in
     */
    public static String getFileDir() {
        // Uses the same base as the stream folder, but as a sibling named toongine.
        return new File(AppContextUtils.getAppContext().getFilesDir(), "toongine").getAbsolutePath();
    }

    public static boolean isExist(String path) {
        return path != null && new File(path).exists();
    }

    /**
     * @return whether the path is an existing file (not a folder)
     */
    public static boolean isNormalFile(String path) {
        return path != null && new File(path).isFile();
    }

    public static void mkDir(String path) {
        File dir = new File(path);
        // mkdirs also creates any missing parents; its boolean result is not checked.
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    /**
     * Deletes the file or the folder with everything in it.
     */
    public static void delPath(String path) {
        if (path != null) {
            delete(new File(path));
        }
    }

    /**
     * Works depth-first, removing children before their folder, because File.delete removes only
     * empty folders; listFiles returns null for a plain file, which ends the recursion.
     */
    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    /**
     * Copies the stream into the file and closes the stream.
     *
     * @return whether the whole stream was written
     */
    public static boolean writeBytesToFileCopy(InputStream inputStream, File file) {
        // Both streams are closed in finally whatever happens, so the caller must not reuse
        // inputStream afterwards.
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int count;
            while ((count = inputStream.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return true;
        } catch (IOException e) {
            // A read or write error returns false, and any bytes written before it stay in the
            // file.
            return false;
        } finally {
            close(out);
            close(inputStream);
        }
    }

    /**
     * @return the file's MD5 as 32 lower-case hex digits, null when it can't be read
     */
    public static String getFileMD5(String path) {
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            // Reads in 8 KB chunks, so a large zip is hashed without being loaded whole.
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                digest.update(buffer, 0, count);
            }
            return hex(digest.digest());
        } catch (Exception e) {
            // A missing file or any read error returns null instead of throwing.
            return null;
        } finally {
            close(in);
        }
    }

    /**
     * @return the MD5 of the text's UTF-8 bytes as 32 lower-case hex digits
     */
    public static String getStringMD5String(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // A null text also ends in the catch and returns null.
            return hex(digest.digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            return null;
        }
    }

    private static String hex(byte[] bytes) {
        // BigInteger with signum 1 reads the digest as positive, and %032x restores dropped
        // leading zeros, so a digest starting with byte 0x0a still gives 32 digits beginning "0a",
        // not 31.
        return String.format("%032x", new BigInteger(1, bytes));
    }

    public static String stringToBase64(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /**
     * @return the image of the base64 text (a "data:...;base64," prefix is skipped), null when it
     * is no image
     */
    public static Bitmap base64ToBitmap(String base64) {
        // Everything after the first comma is decoded, so a text "prefix,payload" keeps only
        // "payload".
        String data = base64.contains(",") ? base64.substring(base64.indexOf(',') + 1) : base64;
        byte[] bytes = Base64.decode(data, Base64.DEFAULT);
        // decodeByteArray returns null when the bytes are in no known image format.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * @return the top-level fields of the JSON object, empty when it is no object
     */
    public static HashMap<String, Object> toHashMap(String json) {
        HashMap<String, Object> map = new HashMap<>();
        try {
            // Only the top level is copied: nested values stay JSONObject or JSONArray, and a JSON
            // null becomes JSONObject.NULL.
            JSONObject object = new JSONObject(json);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, object.get(key));
            }
        } catch (Exception e) {
            // A parse failure is logged and the map built so far is returned; for a text that is
            // not an object, that map is empty.
            LogUtils.e("FileHelper", "not a JSON object: %s", json);
        }
        return map;
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
                // nothing left to do
            }
        }
    }
}
