package com.syvero.trends.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.syvero.content.util.SDCardHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Copies a draft's files into the backup folder (backup/&lt;draftId&gt;_&lt;index&gt;&lt;suffix&gt;), so a
 * background publish still has them after the originals go.
 */
public class TrendsBackcupFileUtils {

    private static final TrendsBackcupFileUtils sInstance = new TrendsBackcupFileUtils();

    public static TrendsBackcupFileUtils getInstance() {
        return sInstance;
    }

    /**
     * @param callback gets (on the main thread) the copies' paths in the order of the files, or the failure
     */
    public void backCupFiles(Context context, final List<String> files, final String draftId,
                             final BackcupFileInterface callback) {
        callback.startBackcup();
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<String> copies = new ArrayList<>();
                try {
                    for (int i = 0; i < files.size(); i++) {
                        String path = files.get(i);
                        String suffix = path.lastIndexOf('.') > path.lastIndexOf('/') ? path.substring(path.lastIndexOf('.')) : "";
                        File copy = new File(SDCardHelper.getBackcupDir() + draftId + "_" + i + suffix);
                        copy(new File(path), copy);
                        copies.add(copy.getAbsolutePath());
                    }
                } catch (final IOException e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(e.getMessage());
                        }
                    });
                    return;
                }
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(copies);
                    }
                });
            }
        }).start();
    }

    private static void copy(File from, File to) throws IOException {
        InputStream in = new FileInputStream(from);
        OutputStream out = new FileOutputStream(to);
        try {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
        } finally {
            in.close();
            out.close();
        }
    }

    public interface BackcupFileInterface {

        void startBackcup();

        void onSuccess(List<String> resCachePath);

        void onError(String error);
    }
}
