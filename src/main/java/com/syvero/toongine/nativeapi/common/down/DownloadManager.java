/*
 * Keeps one Task per id in a map guarded by the manager's lock; each start or resume puts a fresh
 * Task under the id and runs transfer on a new thread. Pause and cancel only store their callback
 * and clear running, which the transfer loop checks between reads. When the transfer stops,
 * transfer itself answers the stored callback: it deletes the file for a cancel and marks the task
 * paused otherwise. A resume sends a Range from the file's current length.
 */
package com.syvero.toongine.nativeapi.common.down;

import com.syvero.toongine.aewebview.jsbridge.ICallBackFunction;
import com.syvero.toongine.nativeapi.common.net.request.util.OkHttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

/**
 * The pages' file downloads by task id: each runs on its own thread into filePath/fileName, can be
 * paused (the part kept, resumed with a Range request) and cancelled (the part deleted).
 */
public class DownloadManager {

    private static final DownloadManager sInstance = new DownloadManager();

    private final Map<String, Task> mTasks = new HashMap<>();

    public static DownloadManager getInstance() {
        return sInstance;
    }

    private static class Task {
        final String url;
        final File file;
        final DownloadListener listener;
        /**
         * Volatile because the caller's thread clears it while the transfer thread polls it in the
         * read loop.
         */
        volatile boolean running;
        volatile ICallBackFunction pauseFunction;
        volatile ICallBackFunction cancelFunction;
        volatile boolean paused;
        Thread thread;

        Task(String url, File file, DownloadListener listener) {
            this.url = url;
            this.file = file;
            this.listener = listener;
        }
    }

    /**
     * Registers the task (replacing one of the same id) and starts it. With no file name the
     * url's last segment names the file.
     */
    public synchronized void add(String taskId, String url, String filePath, String fileName, DownloadListener listener) {
        String name = fileName;
        if (name == null || name.isEmpty()) {
            // With no slash the index is -1, so the whole url becomes the name;
            // "…/files/report.pdf" gives "report.pdf".
            name = url.substring(url.lastIndexOf('/') + 1);
        }
        new File(filePath).mkdirs();
        mTasks.put(taskId, new Task(url, new File(filePath, name), listener));
        download(taskId);
    }

    public synchronized boolean isDownloading(String taskId) {
        Task task = mTasks.get(taskId);
        return task != null && task.running;
    }

    /**
     * Starts or resumes the task from the bytes already on disk.
     */
    public synchronized void download(String taskId) {
        final Task old = mTasks.get(taskId);
        // An unknown id, or a task still transferring, is left alone, so a second call cannot
        // start a second writer for the same file.
        if (old == null || old.running) {
            return;
        }
        // A fresh Task drops the old one's paused flag and callbacks, so isPaused turns false and
        // an earlier pause or cancel is not answered again.
        final Task task = new Task(old.url, old.file, old.listener);
        final Thread previous = old.thread;
        mTasks.put(taskId, task);
        task.running = true;
        task.pauseFunction = null;
        task.cancelFunction = null;
        task.thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Waits for the earlier transfer of this task to finish, including its cleanup, so
                // two threads never write or delete the same file at once.
                if (previous != null) {
                    try {
                        previous.join();
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                }
                transfer(task);
            }
        }, "toongine-download");
        task.thread.start();
    }

    /**
     * Whether the task's transfer ended at a pause and the task was not cancelled since.
     */
    public synchronized boolean isPaused(String taskId) {
        Task task = mTasks.get(taskId);
        return task != null && task.paused && task.cancelFunction == null;
    }

    public synchronized void pause(ICallBackFunction function, String taskId) {
        Task task = mTasks.get(taskId);
        if (task != null) {
            task.pauseFunction = function;
            task.running = false;
        }
    }

    public synchronized void cancel(ICallBackFunction function, String taskId) {
        Task task = mTasks.get(taskId);
        if (task != null) {
            task.cancelFunction = function;
            task.running = false;
            if (task.paused) {
                // its transfer has ended, so nothing else deletes the part and answers
                task.file.delete();
                task.listener.onCancel(function);
            }
        }
    }

    private void transfer(Task task) {
        long done = task.file.exists() ? task.file.length() : 0;
        Request.Builder request = new Request.Builder().url(task.url);
        if (done > 0) {
            request.header("Range", "bytes=" + done + "-");
        }
        try (Response response = OkHttpUtils.getClient().newCall(request.build()).execute()) {
            if (!response.isSuccessful()) {
                throw new java.io.IOException("HTTP " + response.code());
            }
            // A 200 means the server ignored the Range and sends the whole file, so the file is
            // overwritten from the start instead of appended to.
            boolean append = response.code() == 206;
            if (!append) {
                done = 0;
            }
            long length = response.body().contentLength();
            // Example: 3000 bytes on disk and a 206 with 7000 left give a total of 10000; after
            // 2000 more bytes the progress is 5000/10000 = 0.5. An unknown length (-1) turns
            // progress off.
            long total = length < 0 ? -1 : done + length;
            try (InputStream in = response.body().byteStream();
                 FileOutputStream out = new FileOutputStream(task.file, append)) {
                byte[] buffer = new byte[8192];
                int count;
                // running is checked before each read, so a pause or cancel takes effect at the
                // next buffer; a read already waiting on the network finishes first.
                while (task.running && (count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                    done += count;
                    if (total > 0) {
                        task.listener.onProgress((float) done / total);
                    }
                }
            }
            // Still running here means the stream reached its end, not a pause or a cancel.
            if (task.running) {
                task.running = false;
                task.listener.onFinished();
            }
        } catch (Exception e) {
            // An error after a pause or cancel is not reported as a failure; the branch below
            // answers instead.
            if (task.running) {
                task.running = false;
                task.listener.onFaile(e.toString());
            }
        }
        // Cancel wins when both were requested: the part is deleted and only onCancel is called.
        if (task.cancelFunction != null) {
            task.file.delete();
            task.listener.onCancel(task.cancelFunction);
        } else if (task.pauseFunction != null) {
            task.paused = true;
            task.listener.onPause(task.pauseFunction);
        }
    }
}
