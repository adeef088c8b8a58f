/*
 * Calls mainProvider routes through AndroidRouter and checks the intents they start, using both a
 * host, path and parameter map and a single URI string. No test passes an activity. Each case
 * first builds a fresh activity so that it is the screen the router picks, then reads the started
 * intent from that activity's shadow. The second test reads a route's answer with getValue and
 * checks that an unknown path reaches the Reject callback.
 */
package com.syvero.toon.business.main;

import android.app.Activity;
import android.content.Intent;

import com.solbeto.router.AndroidRouter;
import com.solbeto.router.Reject;
import com.syvero.toon.business.main.view.MainFunctionActivity;
import com.syvero.toon.message.utils.MsgServiceManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The router through mainProvider's real routes: its Mirror found by host, arguments by name
 * (the context the caller left out is the screen on top), a path it lacks rejected.
 */
@RunWith(RobolectricTestRunner.class)
public class MainProviderRoutesTest {

    @After
    public void tearDown() {
        // the main screen's IM connection retries on its own threads: stopped before the app goes
        MsgServiceManager.getInstance().stopTMTP();
    }

    @Test
    public void openMainActivityRoutesFillTheirArgumentsByName() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        Map<String, Object> params = new HashMap<>();
        params.put("feedId", "c_1");
        // The boxed Integer arrives at MainFunctionActivity as the int extra "indexPage".
        params.put("index", 4);
        params.put("cardType", "1");
        AndroidRouter.open("toon", "mainProvider", "/openMainActivityForFeedId", params).call();
        Intent main = shadowOf(caller).getNextStartedActivity();
        assertEquals(MainFunctionActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(4, main.getIntExtra("indexPage", -1));
        assertEquals("c_1", main.getStringExtra("feedId"));
        assertEquals("1", main.getStringExtra("cardType"));
        // The route also finishes the screen it started from.
        assertTrue(caller.isFinishing());

        // A second, newer activity becomes the screen on top, so the URI call below starts from it
        // and not from the finishing caller.
        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        // Here the host is written "MainProvider" and the index arrives as the query text "3". The
        // int extra still reads 3, so this call depends on the host matching without regard to
        // case and on the text being converted.
        AndroidRouter.open("toon://MainProvider/openMainActivityForMenu?index=3").call();
        assertEquals(3, shadowOf(other).getNextStartedActivity().getIntExtra("indexPage", -1));
    }

    @Test
    public void askingForTheMainScreenAndAPathItLacks() {
        // getValue returns the route's answer directly, without a callback.
        assertEquals(Boolean.FALSE, AndroidRouter.open("toon", "mainProvider", "/isExistMainActivity").getValue());
        final List<Exception> rejected = new ArrayList<>();
        // The Reject callback runs before call returns, because the list is read right after it.
        AndroidRouter.open("toon", "mainProvider", "/openNothing").call(new Reject() {
            @Override
            public void call(Exception e) {
                rejected.add(e);
            }
        });
        assertTrue(rejected.get(0) instanceof NoSuchMethodException);
    }
}
