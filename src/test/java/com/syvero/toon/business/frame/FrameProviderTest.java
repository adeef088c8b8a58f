package com.syvero.toon.business.frame;

import android.app.Activity;
import android.content.Intent;

import com.solbeto.router.AndroidRouter;
import com.syvero.toon.business.frame.view.FrameActivity;
import com.syvero.toon.common.utils.AppContextUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;

/**
 * A card's profile page opened the way the other parts open it (frameProvider /openFrame).
 */
@RunWith(RobolectricTestRunner.class)
public class FrameProviderTest {

    @Before
    public void setUp() {
        AppContextUtils.initApp(RuntimeEnvironment.getApplication());
    }

    @Test
    public void openFrameShowsTheCardSeenFromMine() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        Map<String, Object> params = new HashMap<>();
        params.put("activity", home);
        params.put("visitFeedId", "c_1");
        params.put("beVisitFeedId", "c_2");
        params.put("backTitle", "首页");
        AndroidRouter.open("toon", "frameProvider", "/openFrame", params).call();

        Intent frame = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(FrameActivity.class.getName(), frame.getComponent().getClassName());
        assertEquals("c_2", frame.getStringExtra(FrameActivity.BE_VISIT_FEED_ID));
        assertEquals("c_1", frame.getStringExtra(FrameActivity.VISIT_FEED_ID));
        assertEquals("首页", frame.getStringExtra(FrameActivity.BACK_TITLE));
    }
}
