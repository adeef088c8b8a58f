/*
 * Uploads a local file to the cloud with OkHttp and reports the parsed answer on the main thread.
 * Both public entry points go through upload, which checks the file, builds the POST with
 * URL-encoded name, functionCode and token, and enqueues it. OkHttp's callback runs on a
 * background thread, parses the JSON with toResponse and passes the result to tell. tell posts the
 * listener call to the main looper. The returned Call is the same one handed to the listener.
 */
package com.syvero.content.util.sycloud;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.syvero.content.util.sycloud.bean.UpLoadResponse;
import com.syvero.content.util.sycloud.bean.UploadAudioResponse;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Uploads a file to the cloud with an upload token: POST &lt;cloud&gt;/upload?name=&amp;token= with
 * the file's bytes; the answer's data holds the file's public url. The answer is told (on the
 * main thread, where the callers keep their results) as an UpLoadResponse whose filePath is the local file given: code "" and pubUrl
 * on success, else the failure's code.
 */
public class SYCloudUtil {

    /**
     * The request body is the file's raw bytes.
     */
    private static final MediaType OCTET = MediaType.parse("application/octet-stream");
    /**
     * One client is shared by all uploads, so its connections and threads are reused.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();
    /**
     * Handler on the main looper; tell uses it so that ISYCloudBack runs on the main thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * Told the upload's answer; a null response when the request failed.
     */
    public interface ISYCloudBack {
        /**
         * A null response means the request failed or its answer could not be parsed; call is the
         * Call the upload method returned.
         */
        void back(UpLoadResponse response, Call call);
    }

    /**
     * Uploads a picture, video or other file.
     *
     * @param functionCode the cloud's function code ("" none)
     * @param suffix       the file's suffix (".jpg" …), kept in the stored name
     * @param isPublic     a public url is wanted
     */
    public static Call upImgToCloudAsync(String url, String token, String file, ISYCloudBack back,
                                         String functionCode, String suffix, boolean isPublic) throws IOException {
        // false: toResponse builds a plain UpLoadResponse.
        return upload(url, token, file, back, functionCode, suffix, false);
    }

    /**
     * Uploads a voice (amr, mp3); the answer is an UploadAudioResponse whose outputUrl is the
     * voice's playable url.
     */
    public static Call upAudioConvert(String url, String token, String file, ISYCloudBack back,
                                      String functionCode, String suffix, boolean isPublic) throws IOException {
        // true: toResponse builds an UploadAudioResponse and fills outputUrl when the code is 0.
        return upload(url, token, file, back, functionCode, suffix, true);
    }

    private static Call upload(String url, String token, final String file, final ISYCloudBack back,
                               String functionCode, String suffix, final boolean audio) throws IOException {
        File local = new File(file);
        // A missing path or a folder fails at once with IOException before any request is made; in
        // that case the listener is never called.
        if (!local.isFile()) {
            throw new IOException("no file " + file);
        }
        // The suffix is added only when the name lacks it: a.jpg with ".jpg" stays a.jpg, while
        // voice with ".amr" becomes voice.amr.
        String name = local.getName().endsWith(suffix) ? local.getName() : local.getName() + suffix;
        // Each parameter is URL-encoded, so a name such as my pic.jpg is sent as my+pic.jpg.
        Request request = new Request.Builder()
                .url(url + "/upload?name=" + encode(name) + "&functionCode=" + encode(functionCode)
                        + "&token=" + encode(token))
                .post(RequestBody.create(OCTET, local))
                .build();
        // enqueue runs the request on OkHttp's dispatcher threads, and this method returns at
        // once.
        Call call = CLIENT.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure or a cancel gives the listener a null response.
                tell(back, null, call);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                UpLoadResponse answer = null;
                try {
                    // Reading the body and parsing both happen here. Malformed JSON or a missing
                    // meta or code raises a RuntimeException. That exception, like an I/O error,
                    // leaves the answer null.
                    answer = toResponse(response.body().string(), file, audio);
                } catch (RuntimeException e) {
                    answer = null;
                } catch (IOException e) {
                    answer = null;
                } finally {
                    // The response is closed whether or not parsing succeeded, which releases its
                    // connection.
                    response.close();
                }
                tell(back, answer, call);
            }
        });
        return call;
    }

    private static void tell(final ISYCloudBack back, final UpLoadResponse response, final Call call) {
        // The result is posted rather than delivered directly, since OkHttp's callbacks run off
        // the main thread.
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                back.back(response, call);
            }
        });
    }

    /**
     * Expects {meta:{code}, data:{pubUrl}}. Code 0 with pubUrl X gives code "" and pubUrl X, and
     * for voice also outputUrl X. Code 5 gives code "5", while pubUrl is still copied if present.
     */
    private static UpLoadResponse toResponse(String answer, String file, boolean audio) {
        JsonObject envelope = new JsonParser().parse(answer).getAsJsonObject();
        int code = envelope.getAsJsonObject("meta").get("code").getAsInt();
        // A missing or non-object data is treated as empty, which leaves pubUrl null.
        JsonObject data = envelope.has("data") && envelope.get("data").isJsonObject()
                ? envelope.getAsJsonObject("data") : new JsonObject();
        String pubUrl = data.has("pubUrl") ? data.get("pubUrl").getAsString() : null;
        UpLoadResponse response;
        if (audio) {
            UploadAudioResponse audioResponse = new UploadAudioResponse();
            audioResponse.setOutputUrl(code == 0 ? pubUrl : null);
            response = audioResponse;
        } else {
            response = new UpLoadResponse();
        }
        response.setCode(code == 0 ? "" : String.valueOf(code));
        response.setPubUrl(pubUrl);
        response.setFilePath(file);
        return response;
    }

    private static String encode(String text) throws UnsupportedEncodingException {
        // A null text becomes an empty parameter; UTF-8 is a charset every Java platform supports.
        return URLEncoder.encode(text == null ? "" : text, "UTF-8");
    }
}
