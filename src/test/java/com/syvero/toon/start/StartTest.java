package com.syvero.toon.start;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.syvero.network.StubBackend;

import com.syvero.toon.R;
import com.syvero.toon.business.main.view.MainFunctionActivity;
import com.syvero.toon.common.base.BaseSwitchActivity;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.user.login.guide.SSSharedPreferencesUtil;
import com.syvero.toon.user.login.presenter.WelcomePresenter;
import com.syvero.toon.user.login.view.GuidePageView;
import com.syvero.toon.user.login.view.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import stubserver.ToonServer;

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

    @Test
    public void freshStartShowsGuideThenLogin() {
        SSSharedPreferencesUtil.getInstance().setIsFirstSee(true);
        SharedPreferencesUtil.getInstance().removeUserid();
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

        assertEquals(View.VISIBLE, welcome.findViewById(R.id.guide_layout).getVisibility());
        ViewPager pager = (ViewPager) welcome.findViewById(R.id.viewPager);
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(2, false);
        ShadowLooper.idleMainLooper();
        View enter = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            View button = ((GuidePageView) pager.getChildAt(i)).getGuideEnterImageView();
            if (button != null && button.getVisibility() == View.VISIBLE) {
                enter = button;
            }
        }
        assertNotNull("the last guide page has the enter button", enter);
        enter.performClick();

        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals("com.syvero.user.login.view.LoginActivity", next.getComponent().getClassName());
        assertFalse(SSSharedPreferencesUtil.getInstance().isFirstSee());
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void signedInStartOpensMainScreenOnHomeTab() {
        SSSharedPreferencesUtil.getInstance().setIsFirstSee(false);
        SharedPreferencesUtil.getInstance().putUserId("10001");
        SharedPreferencesUtil.getInstance().putToken("token-10001");
        SharedPreferencesUtil.getInstance().setObject("custom_tab_res", null);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MainFunctionActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(welcome.isFinishing());
        MainFunctionActivity main = Robolectric.buildActivity(MainFunctionActivity.class, next).setup().get();
        assertEquals(MainFunctionActivity.HOME_INDEX, BaseSwitchActivity.DEFAULT_INDEX);
        ViewGroup tabs = (ViewGroup) main.findViewById(R.id.main_tab_bar);
        assertEquals(5, tabs.getChildCount());
        assertTrue(tabs.getChildAt(MainFunctionActivity.HOME_INDEX).isSelected());
        assertEquals("食上", ((TextView) tabs.getChildAt(MainFunctionActivity.HOME_INDEX)
                .findViewById(R.id.main_tab_title)).getText().toString());
    }

    @Test
    public void welcomePageFromTheBackendShowsInItsWindowOnly() throws Exception {
        ToonServer server = StubBackend.bootstrapped();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        String url = "http://localhost:" + server.port() + "/d/scloud.syvero.com/files/"
                + server.store().putFile(png.toByteArray()) + "/welcome.png";
        long now = System.currentTimeMillis();
        addWelcomePage(server, "716", url, now - 3600000, now + 3600000);
        addWelcomePage(server, "717", url, now - 7200000, now - 3600000);
        SharedPreferencesUtil.getInstance().setObject("welcome_page_data", null);
        SSSharedPreferencesUtil.getInstance().setIsFirstSee(false);

        Robolectric.buildActivity(WelcomeActivity.class).setup();
        final File current = WelcomePresenter.getPageFile("716", "c716", "1");
        StubBackend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return current.exists();
            }
        });
        assertFalse("an ended page is not fetched", WelcomePresenter.getPageFile("717", "c717", "1").exists());

        WelcomeActivity next = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        ImageView page = (ImageView) next.findViewById(R.id.welcome_page_img);
        assertTrue(page.getDrawable() instanceof BitmapDrawable);
    }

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
