/*
 * Checks the two start paths from the welcome screen, with prefs set before each launch. On a
 * fresh install, the guide pager leads through an enter button to the login screen. With a stored
 * user id and token, the welcome screen hands over to the main screen, whose tab bar must open on
 * the home tab. Robolectric records started activities instead of running them, so each test reads
 * the next intent and builds that screen itself.
 */
package com.syvero.toon.start;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvero.toon.R;
import com.syvero.toon.business.main.view.MainFunctionActivity;
import com.syvero.toon.common.base.BaseSwitchActivity;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.message.utils.MsgServiceManager;
import com.syvero.toon.user.login.guide.SSSharedPreferencesUtil;
import com.syvero.toon.user.login.view.GuidePageView;
import com.syvero.toon.user.login.view.WelcomeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start from the launcher: guide and login on a fresh install, the main screen when signed in.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @After
    public void tearDown() {
        // the main screen's IM connection retries on its own threads: stopped before the app goes
        MsgServiceManager.getInstance().stopTMTP();
    }

    /**
     * Fresh install: the first-see flag is on and no user id is stored, so the welcome screen must
     * show the guide rather than route anywhere.
     */
    @Test
    public void freshStartShowsGuideThenLogin() {
        SSSharedPreferencesUtil.getInstance().setIsFirstSee(true);
        SharedPreferencesUtil.getInstance().removeUserid();
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Runs main-looper tasks posted up to two seconds ahead, so delayed work from the welcome
        // screen's start has happened before the asserts.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

        assertEquals(View.VISIBLE, welcome.findViewById(R.id.guide_layout).getVisibility());
        ViewPager pager = (ViewPager) welcome.findViewById(R.id.viewPager);
        assertEquals(3, pager.getAdapter().getCount());
        // Index 2 is the last of the three pages; passing false jumps there without a smooth
        // scroll, so one idle lays it out.
        pager.setCurrentItem(2, false);
        ShadowLooper.idleMainLooper();
        View enter = null;
        // The pager's children are only the pages it keeps around the current one, in no set
        // position order, so the enter button is found by visibility rather than by index.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View button = ((GuidePageView) pager.getChildAt(i)).getGuideEnterImageView();
            if (button != null && button.getVisibility() == View.VISIBLE) {
                enter = button;
            }
        }
        assertNotNull("the last guide page has the enter button", enter);
        enter.performClick();

        Intent next = shadowOf(welcome).getNextStartedActivity();
        // The login screen is named by string, not by class reference.
        assertEquals("com.syvero.user.login.view.LoginActivity", next.getComponent().getClassName());
        // Leaving the guide must clear the first-see flag, so the next start skips it.
        assertFalse(SSSharedPreferencesUtil.getInstance().isFirstSee());
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void signedInStartOpensMainScreenOnHomeTab() {
        SSSharedPreferencesUtil.getInstance().setIsFirstSee(false);
        SharedPreferencesUtil.getInstance().putUserId("10001");
        SharedPreferencesUtil.getInstance().putToken("token-10001");
        // Null under this key, so the main screen starts with no stored value there.
        SharedPreferencesUtil.getInstance().setObject("custom_tab_res", null);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Same two-second idle as the fresh start, giving the signed-in hand-over time to run.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MainFunctionActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(welcome.isFinishing());
        // The welcome screen's intent is fed to a new main screen, as the system would on a real
        // start.
        MainFunctionActivity main = Robolectric.buildActivity(MainFunctionActivity.class, next).setup().get();
        // Ties the home index to the switcher's default, so the selected-tab check below is the
        // tab that opens first.
        assertEquals(MainFunctionActivity.HOME_INDEX, BaseSwitchActivity.DEFAULT_INDEX);
        ViewGroup tabs = (ViewGroup) main.findViewById(R.id.main_tab_bar);
        // Five tabs; the home tab is selected and carries the expected title text.
        assertEquals(5, tabs.getChildCount());
        assertTrue(tabs.getChildAt(MainFunctionActivity.HOME_INDEX).isSelected());
        assertEquals("食上", ((TextView) tabs.getChildAt(MainFunctionActivity.HOME_INDEX)
                .findViewById(R.id.main_tab_title)).getText().toString());
    }
}
