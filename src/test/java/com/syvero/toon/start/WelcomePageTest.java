/*
 * Checks the time window of welcome pages served by the stub backend. Two pages share one stored
 * PNG: one runs now, one has ended. A first launch downloads only the current page's file. A
 * second launch then shows that file as a bitmap in the welcome image view.
 */
package com.syvero.toon.start;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.syvero.network.StubBackend;
import com.syvero.toon.R;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.user.login.guide.SSSharedPreferencesUtil;
import com.syvero.toon.user.login.presenter.WelcomePresenter;
import com.syvero.toon.user.login.view.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.concurrent.Callable;

import stubserver.ToonServer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The launcher's welcome page from the backend. Kept apart from StartTest: the requests that its
 * signed-in start leaves waiting would reach this backend and, with that made-up sign-in, log out
 * (which cancels all requests) or store an empty page list.
 */
@RunWith(RobolectricTestRunner.class)
public class WelcomePageTest {

    @Test
    public void welcomePageFromTheBackendShowsInItsWindowOnly() throws Exception {
        ToonServer server = StubBackend.bootstrapped();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 4×4 ARGB bitmap compressed to PNG at quality 100 is the page image; the file store's
        // returned id is put into the download URL.
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        String url = "http://localhost:" + server.port() + "/d/scloud.syvero.com/files/"
                + server.store().putFile(png.toByteArray()) + "/welcome.png";
        // Page 716 runs from an hour ago to an hour ahead. Page 717 ran from two hours ago to one
        // hour ago, so at launch only 716 is inside its window.
        long now = System.currentTimeMillis();
        addWelcomePage(server, "716", url, now - 3600000, now + 3600000);
        addWelcomePage(server, "717", url, now - 7200000, now - 3600000);
        // Clears any stored page list, so this launch takes the list from the backend.
        SharedPreferencesUtil.getInstance().setObject("welcome_page_data", null);
        // Marks the guide as seen, so the welcome screen takes the non-guide path that fetches
        // pages.
        SSSharedPreferencesUtil.getInstance().setIsFirstSee(false);

        // The first launch only fetches; its file lands on disk after the requests finish, hence
        // the wait below.
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        // The arguments are the appId, "c"+appId and "1", matching the feedId and subId that
        // addWelcomePage writes.
        final File current = WelcomePresenter.getPageFile("716", "c716", "1");
        StubBackend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return current.exists();
            }
        });
        assertFalse("an ended page is not fetched", WelcomePresenter.getPageFile("717", "c717", "1").exists());

        // A second launch reads the file saved by the first and must set it as a bitmap drawable.
        WelcomeActivity next = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        ImageView page = (ImageView) next.findViewById(R.id.welcome_page_img);
        assertTrue(page.getDrawable() instanceof BitmapDrawable);
    }

    /**
     * Inserts one welcome-page row of toonType "100". The row's feedId is "c" plus the appId and
     * its subId is always "1"; start and end are epoch milliseconds.
     */
    private static void addWelcomePage(ToonServer server, String appId, String picture, long start, long end) {
        JsonObject row = new JsonObject();
        row.addProperty("toonType", "100");
        row.addProperty("appId", appId);
        row.addProperty("feedId", "c" + appId);
        row.addProperty("subId", "1");
        row.addProperty("picture", picture);
        row.addProperty("startTime", start);
        row.addProperty("endTime", end);
        server.store().insert("welcomePages", row);
    }
}
