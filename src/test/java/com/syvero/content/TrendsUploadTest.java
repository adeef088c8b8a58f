/*
 * Checks the upload of a content's local files. Small files are written to the app's cache dir and
 * passed to TrendsUploadUtil.upload with a listener, and the test polls StubBackend.await until a
 * callback has stored its result in an AtomicReference. On success the test expects one url per
 * given path, in the given order, with a repeated path mapped to the same url. On failure, a path
 * to a file that doesn't exist should reach onFail with the content_upload_fail text and the local
 * paths. setUp runs before each test, so the app context and the stub backend exist before any
 * upload.
 */
package com.syvero.content;

import com.syvero.content.listener.OnTrendsUploadListener;
import com.syvero.content.util.TrendsUploadUtil;
import com.syvero.network.StubBackend;
import com.syvero.toon.common.utils.AppContextUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A content's files uploaded to the cloud with a token of the content service: urls in the files'
 * order, a file given twice uploaded once, and a file that can't be read failing the upload.
 */
@RunWith(RobolectricTestRunner.class)
public class TrendsUploadTest {

    @Before
    public void setUp() throws Exception {
        // The app context is set before the backend bootstrap, and both are set before any
        // TrendsUploadUtil call.
        AppContextUtils.initApp(RuntimeEnvironment.getApplication());
        StubBackend.bootstrapped();
    }

    @Test
    public void filesGetCloudUrlsInTheirOrder() throws Exception {
        String picture = file("a.jpg", "picture");
        String voice = file("b.amr", "voice");
        // The callback writes it and the polling test thread reads it, so the AtomicReference
        // makes the written list visible across threads.
        AtomicReference<List<String>> urls = new AtomicReference<>();
        // The picture path is given twice, so three urls are expected back, with the first and the
        // third the same.
        new TrendsUploadUtil().upload(Arrays.asList(picture, voice, picture), listener(urls));
        // The upload is asynchronous: this polls until onSuccess stores a list, while onFail
        // throws instead.
        StubBackend.await(() -> urls.get() != null);

        assertEquals(3, urls.get().size());
        assertTrue(base(urls.get().get(0)).endsWith("a.jpg"));
        // The urls are compared through base() so that a marker added to one picture's url doesn't
        // make the duplicate look different.
        assertEquals(base(urls.get().get(0)), base(urls.get().get(2)));
        assertTrue(base(urls.get().get(1)).endsWith("b.amr"));
    }

    /**
     * The url without the marker a picture may get.
     */
    private static String base(String url) {
        // Cuts from the first "?time=" onward, so ".../a.jpg?time=123" becomes ".../a.jpg". A url
        // without the marker is returned unchanged.
        return url.contains("?time=") ? url.substring(0, url.indexOf("?time=")) : url;
    }

    @Test
    public void aMissingFileFailsWithTheLocalPaths() throws Exception {
        AtomicReference<String> failure = new AtomicReference<>();
        AtomicReference<List<String>> urls = new AtomicReference<>();
        // Only a path is built and nothing is written, so no such file exists in the cache dir.
        String missing = new File(RuntimeEnvironment.getApplication().getCacheDir(), "none.jpg").getPath();
        new TrendsUploadUtil().upload(Arrays.asList(missing), new OnTrendsUploadListener() {
            @Override
            public void onSuccess(List<String> list) {
                // A success also stores a non-null string, which ends the await; the message
                // assertion then fails instead of the test waiting.
                failure.set("succeeded");
            }

            @Override
            public void onFail(String message, List<String> list) {
                urls.set(list);
                failure.set(message);
            }
        });
        StubBackend.await(() -> failure.get() != null);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.content_upload_fail), failure.get());
        // The failure hands back the given local path, not a url.
        assertEquals(Arrays.asList(missing), urls.get());
    }

    private static OnTrendsUploadListener listener(AtomicReference<List<String>> urls) {
        return new OnTrendsUploadListener() {
            @Override
            public void onSuccess(List<String> list) {
                urls.set(list);
            }

            @Override
            public void onFail(String message, List<String> list) {
                throw new AssertionError(message);
            }
        };
    }

    private static String file(String name, String text) throws Exception {
        // FileOutputStream replaces any earlier file of the same name, so every run starts from
        // the given text.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(file);
        out.write(text.getBytes("UTF-8"));
        out.close();
        return file.getPath();
    }
}
