/*
 * Runs the real main screen with a signed-in test account, switches to the fifth tab and checks
 * that tab's row list and what its coupons row starts. The tab's fragment is found by its "tab4"
 * tag once the main looper has run the switch. Because the fragment builds its presenter off the
 * main thread, the test waits for the pager dots before it counts rows. tearDown also closes both
 * databases so later tests can open them again.
 */
package com.syvero.toon.business.frame.view.workbench;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.syvero.NetConfig;
import com.syvero.db.dao.ToonDB;
import com.syvero.db.dao.ToonEncryDB;
import com.syvero.network.StubBackend;
import com.syvero.toon.apps.view.CommonWebActivity;
import com.syvero.toon.business.main.view.MainFunctionActivity;
import com.syvero.toon.message.utils.MsgServiceManager;
import com.syvero.user.TestAccounts;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The my-cards tab of this build: its "my functions" rows, one of which opens the coupons page.
 */
@RunWith(RobolectricTestRunner.class)
public class SSWorkBenchHomeFragmentTest {

    @Before
    public void setUp() throws Exception {
        // signed in: an account the backend knows (the tabs ask it for the card's code)
        TestAccounts.signIn(TestAccounts.insert(StubBackend.bootstrapped(), "13900001005", ""));
    }

    @After
    public void tearDown() {
        // the main screen's IM connection retries on its own threads: stopped before the app goes
        MsgServiceManager.getInstance().stopTMTP();
        ToonDB.close();
        ToonEncryDB.close();
    }

    @Test
    public void couponsRowOpensTheCouponsPage() throws Exception {
        MainFunctionActivity main = Robolectric.buildActivity(MainFunctionActivity.class).setup().get();
        ViewGroup tabs = (ViewGroup) main.findViewById(com.syvero.toon.R.id.main_tab_bar);
        // Child index 4 is the fifth tab, and the fragment it shows is registered under the tag
        // "tab4".
        tabs.getChildAt(4).performClick();
        // Fragment transactions are queued on the main looper, and idling it runs them so
        // findFragmentByTag returns the fragment.
        ShadowLooper.idleMainLooper();
        SSWorkBenchHomeFragment fragment = (SSWorkBenchHomeFragment) main.getSupportFragmentManager()
                .findFragmentByTag("tab4");
        ListView rows = (ListView) fragment.getView().findViewById(com.syvero.workbench.R.id.lv_root);
        // the tab makes its presenter off the main thread, then lays out its pager's dots
        ViewGroup points = (ViewGroup) fragment.getView().findViewById(com.syvero.workbench.R.id.ll_point);
        StubBackend.await(() -> points.getChildCount() > 0);
        // the pager header, then the five rows of this build
        assertEquals(6, rows.getAdapter().getCount());
        // Counting the pager header as position 0, position 3 is the third of the five rows.
        rows.performItemClick(null, 3, 3);

        // The started intent is read from the application's shadow, which is where the row's start
        // is recorded.
        Intent web = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CommonWebActivity.class.getName(), web.getComponent().getClassName());
        // Only the prefix is compared, because the code value after it comes from the backend.
        assertTrue(web.getStringExtra("uri").startsWith(NetConfig.COUPONS_URL + "?code="));
    }
}
