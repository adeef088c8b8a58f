/*
 * Performs one HTTP call with HttpURLConnection and routes its outcome to a Listener. RequestQueue
 * calls perform on its worker thread; perform calls execute, which sends the body for POST,
 * rejects any non-2xx status and reads the whole body, then gives the bytes to the subclass's
 * parseNetworkResponse. The resulting Response is posted to the main looper, so the listener
 * always runs on the UI thread. Subclasses supply the body, its content type and the parsing.
 */
package com.syvero.toon.log.netroid;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * An HTTP request whose answer is parsed by the subclass. Method 0 is GET, 1 is POST.
 *
 * @param <T> the result type
 */
public abstract class Request<T> {

    /**
     * Ten seconds, used as both the connect timeout and the read timeout.
     */
    private static final int TIMEOUT_MS = 10000;
    /**
     * One handler bound to the main looper for all requests, which makes it usable from whatever
     * thread a request runs on.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final int mMethod;
    private final String mUrl;
    private final Listener<T> mListener;

    public Request(int method, String url, Listener<T> listener) {
        mMethod = method;
        mUrl = url;
        mListener = listener;
    }

    public String getUrl() {
        return mUrl;
    }

    public byte[] getBody() {
        return null;
    }

    public String getBodyContentType() {
        return "application/x-www-form-urlencoded; charset=UTF-8";
    }

    protected abstract Response<T> parseNetworkResponse(NetworkResponse response);

    /**
     * Runs the request on the calling thread and hands the outcome to the listener on the main
     * thread.
     */
    void perform() {
        Response<T> response;
        try {
            // Network failures and the IOException that execute throws for a bad status both end
            // up here as an error Response wrapping the exception.
            response = parseNetworkResponse(execute());
        } catch (IOException e) {
            response = Response.error(new NetroidError(e));
        }
        final Response<T> outcome = response;
        // With no listener the call is still made; only its outcome is dropped.
        if (mListener == null) {
            return;
        }
        // Posting moves the callback off the worker thread, so listeners may touch views.
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (outcome.isSuccess()) {
                    mListener.onSuccess(outcome.result);
                } else {
                    mListener.onError(outcome.error);
                }
            }
        });
    }

    private NetworkResponse execute() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(mUrl).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            byte[] body = getBody();
            // Any method other than 1 sends no body and keeps HttpURLConnection's default GET.
            if (mMethod == 1) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", getBodyContentType());
                OutputStream out = connection.getOutputStream();
                try {
                    // A POST with a null body still opens and closes the output stream, sending an
                    // empty body.
                    out.write(body == null ? new byte[0] : body);
                } finally {
                    out.close();
                }
            }
            int status = connection.getResponseCode();
            // A 404 or a 500, for example, throws here, so parseNetworkResponse never sees the
            // body of a failed call.
            if (status < 200 || status > 299) {
                throw new IOException("HTTP " + status + " from " + mUrl);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try {
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    bytes.write(buffer, 0, n);
                }
            } finally {
                in.close();
            }
            return new NetworkResponse(status, bytes.toByteArray(), charset(connection.getContentType()));
        } finally {
            // disconnect runs even when the status check or the read throws.
            connection.disconnect();
        }
    }

    /**
     * Takes the charset parameter from a Content-Type header: "text/plain; Charset=ISO-8859-1"
     * gives "ISO-8859-1", matched without regard to case but returned as written. A missing header
     * or parameter gives UTF-8.
     */
    private static String charset(String contentType) {
        if (contentType != null) {
            for (String part : contentType.split(";")) {
                String p = part.trim();
                if (p.toLowerCase().startsWith("charset=")) {
                    return p.substring("charset=".length());
                }
            }
        }
        return "UTF-8";
    }
}
