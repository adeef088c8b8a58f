/*
 * Checks that the application object Robolectric creates for the test has finished its onCreate in
 * the main process. The test only reads the state that onCreate leaves behind: the singleton
 * instance, the two user databases, the image loader, the outcome of the message box route, the
 * login style values and the async initializer. The message box check accepts any one of three
 * outcomes, so it passes whether or not a message provider is present.
 */
package com.syvero.toon.common.base;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.util.Log;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.syvero.db.dao.ToonDB;
import com.syvero.db.dao.ToonEncryDB;
import com.syvero.db.model.VersionDBManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The application's start in the main process, with the real classes: databases, image loader,
 * the message box route and the login styles.
 */
@RunWith(RobolectricTestRunner.class)
public class ToonApplicationTest {

    @Test
    public void onCreateRunsToItsEnd() {
        // Robolectric builds the application and runs its onCreate before the test method starts,
        // so every check below sees the state that onCreate left.
        ToonApplication application = (ToonApplication) RuntimeEnvironment.getApplication();
        // The static instance must be the very object that Robolectric created, and not a second
        // one.
        assertSame(application, ToonApplication.getInstance());

        // the user's databases are open and usable
        assertTrue(ToonDB.isOpen());
        assertTrue(ToonEncryDB.isOpen());
        // A write to the version database shows that it can be used as well as opened; the test
        // fails if this call throws.
        VersionDBManager.getInstance().replace("start", "1");

        assertTrue(ImageLoader.getInstance().isInited());

        // the router was asked to start the message box: the box service started, or, with no
        // message provider in the build, the route failed softly (logged, no crash)
        boolean failedSoftly = false;
        // Scans the captured log for a warning that names the message box route, which is how a
        // failed route shows up without a crash.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            failedSoftly |= item.type == Log.WARN && item.msg.contains("toon://messageProvider/startBoxService");
        }
        // (the message box runs in this process and announces its start with a broadcast)
        boolean boxStarted = false;
        // Looks for the box service's start broadcast among the intents that the application sent.
        for (android.content.Intent intent : shadowOf(application).getBroadcastIntents()) {
            boxStarted |= "com.solvotec.im.action.BOX_SERVICE_STARTED".equals(intent.getAction());
        }
        // Any one of three outcomes passes: the route failed softly, the box announced its start,
        // or a service start was queued on the application.
        assertTrue(failedSoftly || boxStarted || shadowOf(application).peekNextStartedService() != null);

        // the last step of onCreate: the login styles are set
        assertNotNull(com.syvero.customconfigs.ChangeUIUtils.getInstance().getChangeUIValue("26_0_text_link_color_color"));
        // The async initializer field is set once onCreate has completed.
        assertNotNull(application.asyncInitializer);
    }
}
