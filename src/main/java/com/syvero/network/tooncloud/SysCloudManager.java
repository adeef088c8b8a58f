/*
 * Runs uploads and downloads of the file cloud on a pool of three worker threads and reports each
 * step to a FileTransferCallback through the main thread's Handler. Both transfers follow the same
 * order: post START, register the OkHttp Call under the reference id with start, execute it, post
 * PROGRESS for each written chunk, post one closing event, and finally remove the Call with
 * finish. cancel looks the Call up in the shared mCalls map. A worker tells a canceled transfer
 * from a failed one by asking isCanceled before finish removes the entry.
 */
package com.syvero.network.tooncloud;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.syvero.network.common.IPGroupMgr;
import com.syvero.network.tooncloud.response.SCUploadResult;
import com.syvero.toon.core.volley.toolbox.OkHttpClientManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;

/**
 * Uploads and downloads of files through the app's file cloud, the host of domain key
 * {@link #DOMAIN} in the domain table: POST &lt;host&gt;/upload?name=&amp;functionCode= with the
 * file's bytes answers the envelope whose data is the stored file (SCUploadResult); its url is
 * downloaded with a GET. Each transfer has a reference id (the local path's hash for uploads,
 * the URL's for downloads) by which its events reach the FileTransferCallback, on the main
 * thread, and by which it is canceled.
 */
public class SysCloudManager {

    /**
     * Key that host() looks up in IPGroupMgr's domain table; requests go to the host that the
     * table answers, never to this text itself.
     */
    public static final String DOMAIN = "scloud.syvero.com";

    /**
     * Buffer size of both the upload body and the download loop, with one PROGRESS event per read;
     * a 40960-byte file read in full buffers posts 16384, 32768 and 40960.
     */
    private static final int CHUNK = 16 * 1024;

    public interface RequestTokenCallBack {
        void success();

        void fail();
    }

    /**
     * Built when the class loads, so getInstance never returns null and every caller shares one
     * executor and one mCalls map.
     */
    private static final SysCloudManager sInstance = new SysCloudManager();

    /**
     * At most three transfers run at once; later ones wait in the pool's queue, and their START is
     * posted only when a thread picks them up.
     */
    private final ExecutorService mExecutor = Executors.newFixedThreadPool(3);

    /**
     * Every callback event is posted here, so callbacks run on the main thread in the order the
     * worker posted them.
     */
    private final Handler mMain = new Handler(Looper.getMainLooper());

    /**
     * Live calls by reference id. cancel reads it from any thread and the workers write it, and
     * every access holds its lock; an entry exists from start until finish.
     */
    private final Map<Integer, Call> mCalls = new HashMap<>();

    public static SysCloudManager getInstance() {
        return sInstance;
    }

    /**
     * -1 for a null path, otherwise the String hash, so the same path always gives the same id and
     * a caller can compute it ahead of time in order to cancel.
     */
    public int getUploadReferenceId(String localPath) {
        return localPath == null ? -1 : localPath.hashCode();
    }

    /**
     * By the URL alone, so a caller that doesn't know the save path finds the same transfer.
     */
    public int getDownloadReferenceId(String url, String savePath) {
        return url == null ? -1 : url.hashCode();
    }

    /**
     * Returns whatever the domain table answers, with a scheme added when it has none; null or
     * empty is passed through, and callers take that to mean no cloud host.
     */
    private String host() {
        String host = IPGroupMgr.getInstance().getIPByDomain(DOMAIN);
        if (!TextUtils.isEmpty(host) && !host.startsWith("http")) {
            host = "http://" + host;
        }
        return host;
    }

    /**
     * Whether the URL is a file of this cloud.
     */
    public boolean isSyswinUrl(String url) {
        // A prefix test against the current host, so the answer follows what the domain table
        // holds now; with no host, every URL is rejected.
        String host = host();
        return !TextUtils.isEmpty(url) && !TextUtils.isEmpty(host) && url.startsWith(host);
    }

    /**
     * The URL to load the file from. The cloud's files are read without a token, so it is the URL
     * itself and no token has to be fetched (the callback is not called).
     */
    public String getSysUrl(String url, RequestTokenCallBack callBack) {
        return url;
    }

    public String getUrlFromUploadResult(SCUploadResult result) {
        return result == null ? null : result.getUrl();
    }

    public void uploadToonFile(String localPath, FileTransferCallback callback) {
        // Same as upload with an empty functionCode, which is still sent, as an empty query
        // parameter.
        upload(localPath, "", callback);
    }

    /**
     * Uploads the file; onFinish gets the SCUploadResult JSON (code 0 or the refusal's code).
     */
    public void upload(final String localPath, final String functionCode, final FileTransferCallback callback) {
        final int referenceId = getUploadReferenceId(localPath);
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                post(callback, referenceId, Event.START, 0, 0, null);
                // A null path becomes an empty File, which isFile rejects, so the upload ends in
                // FAIL rather than a NullPointerException.
                final File file = new File(localPath == null ? "" : localPath);
                String host = host();
                // A missing file, a directory or no cloud host ends in FAIL before any Call
                // exists; this return is outside the try, so finish is not needed and does not
                // run.
                if (!file.isFile() || TextUtils.isEmpty(host)) {
                    post(callback, referenceId, Event.FAIL, 0, 0, null);
                    return;
                }
                try {
                    // Both query values are URL-encoded, so "my photo.jpg" is sent as
                    // my+photo.jpg; the checked UnsupportedEncodingException is an IOException and
                    // is covered by the catch below.
                    String url = host + "/upload?name=" + URLEncoder.encode(file.getName(), "UTF-8")
                            + "&functionCode=" + URLEncoder.encode(functionCode == null ? "" : functionCode, "UTF-8");
                    Request request = new Request.Builder().url(url)
                            .post(new ProgressBody(file, callback, referenceId)).build();
                    // start registers the Call before execute blocks, so a cancel from another
                    // thread can reach it during the transfer; execute then throws IOException and
                    // the catch reports CANCEL.
                    Response response = start(referenceId, request).execute();
                    try {
                        // A non-2xx status is reported as DETAIL_FAIL with the status code and
                        // reason phrase, for example 413; the body is not read.
                        if (!response.isSuccessful()) {
                            post(callback, referenceId, Event.DETAIL_FAIL, response.code(), 0, response.message());
                            return;
                        }
                        // Any 2xx answer becomes FINISH, including a refusal inside the envelope,
                        // whose code arrives only in the JSON's code field.
                        post(callback, referenceId, Event.FINISH, 0, 0, toUploadResult(response.body().string()));
                    } finally {
                        // Closes the response on every path, including the early return, so the
                        // connection is released.
                        response.close();
                    }
                } catch (IOException e) {
                    // isCanceled has to be asked before the outer finally calls finish, because
                    // once the entry is removed every failure would look like FAIL.
                    post(callback, referenceId, isCanceled(referenceId) ? Event.CANCEL : Event.FAIL, 0, 0, null);
                } finally {
                    // Runs after every outcome once start may have registered the Call, so the map
                    // never keeps finished transfers.
                    finish(referenceId);
                }
            }
        });
    }

    /**
     * The envelope's meta code and message with the data's fields, as SCUploadResult JSON.
     */
    private static String toUploadResult(String answer) {
        // Example: {"meta":{"code":0,"message":"ok"},"data":{"fileId":"f","url":"u"}} gives
        // {"fileId":"f","url":"u","code":0,"message":"ok"}, which Gson then reads as
        // SCUploadResult.
        JsonObject envelope = new JsonParser().parse(answer).getAsJsonObject();
        JsonObject meta = envelope.getAsJsonObject("meta");
        // A missing data, or a data that is null or an array, gives an object holding only code
        // and message.
        JsonObject result = envelope.has("data") && envelope.get("data").isJsonObject()
                ? envelope.getAsJsonObject("data") : new JsonObject();
        // These two keys replace any code or message field that data already had.
        result.add("code", meta.get("code"));
        result.add("message", meta.get("message"));
        return new Gson().toJson(result);
    }

    /**
     * Downloads the URL into saveFile; onFinish gets its path.
     */
    public void downloadToonFile(final String url, final File saveFile, final FileTransferCallback callback) {
        // saveFile must not be null, since its path is read here; the id itself depends on the URL
        // alone.
        final int referenceId = getDownloadReferenceId(url, saveFile.getAbsolutePath());
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                post(callback, referenceId, Event.START, 0, 0, null);
                // Bytes go first to a sibling file with ".part" appended, so dir/a.jpg is written
                // as dir/a.jpg.part and saveFile never holds a partial download.
                File part = new File(saveFile.getAbsolutePath() + ".part");
                try {
                    // A plain GET that, like the upload, is registered before execute so cancel
                    // can stop it.
                    Response response = start(referenceId, new Request.Builder().url(url).build()).execute();
                    try {
                        if (!response.isSuccessful()) {
                            post(callback, referenceId, Event.DETAIL_FAIL, response.code(), 0, response.message());
                            return;
                        }
                        // The folder is created only after a successful answer, so a failing URL
                        // leaves no new directory; if mkdirs fails, the error surfaces when the
                        // FileOutputStream cannot open.
                        File dir = saveFile.getParentFile();
                        if (dir != null && !dir.exists()) {
                            dir.mkdirs();
                        }
                        // -1 when the server states no length, and that -1 reaches onProgress as
                        // total.
                        long total = response.body().contentLength();
                        InputStream in = response.body().byteStream();
                        OutputStream out = new FileOutputStream(part);
                        try {
                            byte[] buffer = new byte[CHUNK];
                            long current = 0;
                            int n;
                            // Ends when read returns -1; canceling the call makes the read throw,
                            // which lands in the catch below.
                            while ((n = in.read(buffer)) > 0) {
                                out.write(buffer, 0, n);
                                current += n;
                                // current is cumulative, so the callback sees a growing byte
                                // count, never the size of a single chunk.
                                post(callback, referenceId, Event.PROGRESS, current, total, null);
                            }
                        } finally {
                            out.close();
                        }
                        // renameTo is not promised to replace an existing file, so the old file is
                        // deleted first.
                        if (saveFile.exists()) {
                            saveFile.delete();
                        }
                        // A failed rename becomes an IOException so that it takes the same path as
                        // other errors: the part file is deleted and FAIL is posted.
                        if (!part.renameTo(saveFile)) {
                            throw new IOException("cannot write " + saveFile);
                        }
                        // onFinish receives the final path, never the part file's path.
                        post(callback, referenceId, Event.FINISH, 0, 0, saveFile.getAbsolutePath());
                    } finally {
                        response.close();
                    }
                } catch (Exception e) {
                    // Any exception ends here, not only IOException, and the part file is removed
                    // so a later download starts from nothing.
                    part.delete();
                    post(callback, referenceId, isCanceled(referenceId) ? Event.CANCEL : Event.FAIL, 0, 0, null);
                } finally {
                    finish(referenceId);
                }
            }
        });
    }

    /**
     * Stops only a transfer whose Call is registered; an id that is still queued, already finished
     * or unknown is ignored. The worker itself posts CANCEL when its execute or read then fails.
     */
    public void cancel(int referenceId) {
        Call call;
        synchronized (mCalls) {
            call = mCalls.get(referenceId);
        }
        if (call != null) {
            call.cancel();
        }
    }

    /**
     * Creates the Call on the shared certificates client and records it; a second transfer under
     * the same id replaces the first one's entry.
     */
    private Call start(int referenceId, Request request) {
        Call call = OkHttpClientManager.getCertificatesClient().newCall(request);
        synchronized (mCalls) {
            mCalls.put(referenceId, call);
        }
        return call;
    }

    /**
     * True only while the entry is still present, which is why the workers ask before finish.
     */
    private boolean isCanceled(int referenceId) {
        synchronized (mCalls) {
            Call call = mCalls.get(referenceId);
            return call != null && call.isCanceled();
        }
    }

    private void finish(int referenceId) {
        synchronized (mCalls) {
            mCalls.remove(referenceId);
        }
    }

    /**
     * The kinds of event that post turns into callback calls; DETAIL_FAIL is handled by the
     * switch's default branch.
     */
    private enum Event {
        START, PROGRESS, FINISH, CANCEL, FAIL, DETAIL_FAIL
    }

    /**
     * a and b carry PROGRESS's current and total, and a carries DETAIL_FAIL's status code; text
     * carries FINISH's data or DETAIL_FAIL's message, and unused ones are passed as 0 or null.
     */
    private void post(final FileTransferCallback callback, final int referenceId, final Event event, final long a,
                      final long b, final String text) {
        // A null callback drops the event, so a transfer may be started without one.
        if (callback == null) {
            return;
        }
        // Events are queued rather than called directly, so a callback never runs on a worker
        // thread and may touch views.
        mMain.post(new Runnable() {
            @Override
            public void run() {
                switch (event) {
                    case START:
                        callback.onStart(referenceId);
                        break;
                    case PROGRESS:
                        callback.onProgress(referenceId, a, b);
                        break;
                    case FINISH:
                        callback.onFinish(referenceId, text);
                        break;
                    case CANCEL:
                        callback.onCancel(referenceId);
                        break;
                    case FAIL:
                        callback.onFail(referenceId);
                        break;
                    default:
                        // The status code was widened to long to fit in a and is narrowed back
                        // here.
                        callback.onDetailFail(referenceId, (int) a, text);
                        break;
                }
            }
        });
    }

    /**
     * The file as the request body, telling the progress as it is written.
     */
    private class ProgressBody extends RequestBody {

        private final File mFile;

        private final FileTransferCallback mCallback;

        private final int mReferenceId;

        ProgressBody(File file, FileTransferCallback callback, int referenceId) {
            mFile = file;
            mCallback = callback;
            mReferenceId = referenceId;
        }

        @Override
        public MediaType contentType() {
            // The body is always sent with this type, whatever the file holds.
            return MediaType.parse("application/octet-stream");
        }

        @Override
        public long contentLength() {
            // Gives OkHttp the file's length so it can send a fixed Content-Length.
            return mFile.length();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            // Each call reopens the file and counts from zero, so progress starts over if the body
            // is written again.
            InputStream in = new FileInputStream(mFile);
            try {
                byte[] buffer = new byte[CHUNK];
                long current = 0;
                int n;
                while ((n = in.read(buffer)) > 0) {
                    sink.write(buffer, 0, n);
                    current += n;
                    // Runs on the uploading worker during execute; total is the file's current
                    // length, the same value that contentLength declared.
                    post(mCallback, mReferenceId, Event.PROGRESS, current, mFile.length(), null);
                }
            } finally {
                in.close();
            }
        }
    }
}
