/*
 * Robolectric test of a round trip through the cloud file service on the stub backend: a file is
 * uploaded with UpDownManager, its public URL comes back in the upload result, and downloading
 * that URL must reproduce the same bytes. Both steps are asynchronous; each callback stores its
 * success or failure in an AtomicReference that awaitSet polls while idling the main looper.
 */
package com.syvero.network.utils.scould;

import com.syvero.network.StubBackend;
import com.syvero.network.tooncloud.SysCloudManager;
import com.syvero.network.tooncloud.response.SCUploadResult;
import com.syvero.network.utils.scould.inteface.UpCallback;
import com.syvero.toon.common.base.SimpleDownloadCallback;
import com.syvero.toon.common.utils.AppContextUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

/**
 * A file uploaded to the cloud comes back by its URL.
 */
@RunWith(RobolectricTestRunner.class)
public class UpDownManagerTest {

    /**
     * A fresh folder per test, removed afterwards; it holds both the uploaded file and the
     * download cache.
     */
    @Rule
    public TemporaryFolder mFolder = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        AppContextUtils.initApp(RuntimeEnvironment.getApplication());
        StubBackend.bootstrapped();
    }

    @Test
    public void uploadedFileDownloadsByItsUrl() throws Exception {
        // Byte i is the low 8 bits of i * 31, for example i = 9 gives 279, stored as 23. The
        // content is not uniform, so a truncated or reordered download fails the final comparison.
        byte[] bytes = new byte[40000];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) (i * 31);
        }
        File avatar = mFolder.newFile("avatar.jpg");
        Files.write(avatar.toPath(), bytes);

        // Holds either the upload result or the failing local path, so the wait ends on failure
        // too; the cast below then fails instead of timing out.
        final AtomicReference<Object> uploaded = new AtomicReference<>();
        UpDownManager.getInstance().upload(UpDownManager.newUpInfo(avatar.getPath(), "cardAvatar", true,
                new UpCallback<SCUploadResult>() {
                    @Override
                    public void onSuccess(SCUploadResult data) {
                        uploaded.set(data);
                    }

                    @Override
                    public void onFail(String localPath) {
                        uploaded.set(localPath);
                    }
                }));
        awaitSet(uploaded);
        String url = ((SCUploadResult) uploaded.get()).getPubUrl();
        // The returned public URL must be one that SysCloudManager.isSyswinUrl accepts.
        assertTrue(SysCloudManager.getInstance().isSyswinUrl(url));

        final AtomicReference<Object> downloaded = new AtomicReference<>();
        UpDownManager.getInstance().downloadFile(url, mFolder.newFolder("cache").getPath(), ".jpg",
                new SimpleDownloadCallback() {
                    @Override
                    public void postSuccess(File file) {
                        downloaded.set(file);
                    }

                    @Override
                    public void postFail(File file, int errorType) {
                        // The error type is stored as an Integer, so a failed download ends the
                        // wait and breaks the File cast below.
                        downloaded.set(errorType);
                    }
                });
        awaitSet(downloaded);
        // The downloaded file must match the uploaded bytes exactly, length included.
        assertArrayEquals(bytes, Files.readAllBytes(((File) downloaded.get()).toPath()));
    }

    private static void awaitSet(final AtomicReference<Object> value) throws Exception {
        StubBackend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return value.get() != null;
            }
        });
    }
}
