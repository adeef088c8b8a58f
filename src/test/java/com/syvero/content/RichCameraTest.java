/*
 * Grants camera and microphone permissions and gives the shadow AudioRecord a source that fills
 * every read, so the camera screen finds working devices. The test opens RichCameraActivity the
 * way the editor does, through TrendsAssist, and puts a bitmap on the view as the taken picture
 * before confirming it. It then expects the screen to finish with RESULT_OK and a photo_path
 * naming a non-empty file. The audio source is static shadow state, so it is cleared after each
 * test.
 */
package com.syvero.content;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;

import com.syvero.content.modular.cameraView.CameraInterface;
import com.syvero.content.modular.cameraView.JCameraView;
import com.syvero.content.modular.view.RichCameraActivity;
import com.syvero.toon.common.utils.AppContextUtils;
import com.syvero.trends.mutual.TrendsAssist;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioRecord;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The camera screen as the editor opens it: with camera and microphone allowed the camera opens,
 * and a kept picture comes back as a file.
 */
@RunWith(RobolectricTestRunner.class)
public class RichCameraTest {

    @Before
    public void setUp() {
        AppContextUtils.initApp(RuntimeEnvironment.getApplication());
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO);
        // a microphone that hears something
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] audioData, int offsetInShorts, int sizeInShorts, boolean isBlocking) {
                // Returning the full requested size makes every read report that many samples.
                return sizeInShorts;
            }
        });
    }

    @After
    public void tearDown() {
        ShadowAudioRecord.clearSource();
    }

    @Test
    public void keptPictureComesBackAsAFile() {
        Activity editor = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TrendsAssist.openContentRichCameraActivity(editor, 1, 5);
        // TrendsAssist only starts the intent; it is built into a running activity here.
        Intent started = Shadows.shadowOf(editor).getNextStartedActivity();
        RichCameraActivity camera = Robolectric.buildActivity(RichCameraActivity.class, started).setup().get();
        assertTrue(CameraInterface.getInstance().isOpened());
        assertTrue(!camera.isFinishing());

        JCameraView view = (JCameraView) camera.findViewById(R.id.camera_view);
        // Puts a 40 by 30 bitmap on the view as the picture just taken, so confirm has something
        // to save.
        view.showPicture(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888), true);
        camera.findViewById(R.id.content_camera_confirm).performClick();

        ShadowActivity shadow = Shadows.shadowOf(camera);
        assertTrue(camera.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // A length above zero shows the bitmap was actually written, not just a path returned.
        assertTrue(new File(shadow.getResultIntent().getStringExtra("photo_path")).length() > 0);
    }
}
