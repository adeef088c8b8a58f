/*
 * Sets up notice tests in two steps: startIm runs an IM server over the backend's own store and
 * writes its host and port into the preferences the app's IM connection reads, and openOnlySession
 * drives the real screens from the main screen to a notice list. startIm has to run before
 * openOnlySession, because the main screen brings the IM connection up when it is set up.
 * openOnlySession checks each hop with assertions, so any failure names the screen where the path
 * broke.
 */
package com.syvero.toon.message;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.solvotec.im.service.MessageManager;
import com.syvero.network.StubBackend;
import com.syvero.toon.R;
import com.syvero.toon.business.main.view.MainFunctionActivity;
import com.syvero.toon.message.notification.activity.CatalogShellActivity;
import com.syvero.toon.message.notification.model.NoticeCatalogModel;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;

import stubserver.ImServer;
import stubserver.ToonServer;

import static org.junit.Assert.assertEquals;

/**
 * Test helper: an IM server on the backend's store with the app's IM connection pointed at it, and
 * the notice screen that the main screen's notices tab opens from a notice session's row.
 */
public final class NoticeTab {

    /**
     * Only static helpers; the class is never instantiated.
     */
    private NoticeTab() {
    }

    /**
     * Starts an IM server on the backend's store (the backend sends its notices through it) and
     * points the app's IM connection at it.
     */
    public static ImServer startIm(ToonServer server) throws IOException {
        ImServer im = new ImServer(server.store());
        // commit writes synchronously, so host and port are stored before any screen is built. The
        // port is whatever im.start(0) returns, not a fixed number.
        RuntimeEnvironment.getApplication().getSharedPreferences(MessageManager.PREFS_SERVER, Context.MODE_PRIVATE)
                .edit().putString(MessageManager.KEY_HOST, "127.0.0.1").putInt(MessageManager.KEY_PORT, im.start(0))
                .commit();
        return im;
    }

    /**
     * {@link #openOnlySession(String)} with no title checked.
     */
    public static ListView openOnlySession() throws Exception {
        return openOnlySession(null);
    }

    /**
     * The main screen (it brings the IM connection up and loads the notification apps, whose titles
     * name the notice sessions) → the notices tab → once the session's notices arrived, its row (the
     * only one) → the notice screen the row opens: its list.
     *
     * @param title where given, the title of the row and of the notice screen
     */
    public static ListView openOnlySession(String title) throws Exception {
        MainFunctionActivity main = Robolectric.buildActivity(MainFunctionActivity.class).setup().get();
        // Waits for the notification apps before clicking the tab, because the session rows take
        // their titles from them.
        StubBackend.await(() -> !new NoticeCatalogModel().getAppInfoList().isEmpty());
        ((ViewGroup) main.findViewById(R.id.main_tab_bar)).getChildAt(0).performClick();
        // Runs the work the tab click posted, so the notices tab's list exists before it is looked
        // up.
        ShadowLooper.idleMainLooper();
        final RecyclerView rows = (RecyclerView) main.findViewById(R.id.rv_business_notice);
        StubBackend.await(() -> rows.getAdapter().getItemCount() == 1);
        // A RecyclerView creates no child views until it is measured and laid out, so without
        // these two lines getChildAt(0) would be null. The 480 by 800 size only has to be large
        // enough for the one row.
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 800);
        if (title != null) {
            assertEquals(title, ((TextView) rows.getChildAt(0).findViewById(R.id.tv_business_notice_title)).getText().toString());
        }
        rows.getChildAt(0).performClick();
        // Robolectric records the started activity instead of showing it, so the notice screen is
        // built by hand from that intent.
        Intent opened = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(CatalogShellActivity.class.getName(), opened.getComponent().getClassName());
        CatalogShellActivity screen = Robolectric.buildActivity(CatalogShellActivity.class, opened).setup().get();
        if (title != null) {
            assertEquals(title, screen.getHeader().getTitleView().getText().toString());
        }
        // The notice list is taken to be the first child of the screen's title content frame.
        return (ListView) ((ViewGroup) screen.findViewById(R.id.fl_base_title_content)).getChildAt(0);
    }
}
