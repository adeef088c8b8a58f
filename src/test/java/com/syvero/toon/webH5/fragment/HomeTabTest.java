package com.syvero.toon.webH5.fragment;

import com.syvero.NetConfig;
import com.syvero.network.StubBackend;
import com.syvero.toon.business.main.view.MainFunctionActivity;
import com.syvero.user.TestAccounts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertTrue;

/**
 * The main screen's default tab: the home page of the replacement backend, opened with the card's
 * code.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

    @Test
    public void defaultTabShowsTheHomePageWithTheCardsCode() throws Exception {
        TestAccounts.signIn(TestAccounts.insert(StubBackend.bootstrapped(), "13900001003", ""));
        MainFunctionActivity main = Robolectric.buildActivity(MainFunctionActivity.class).setup().get();
        final WebviewSupportFragment home = (WebviewSupportFragment) main.getSupportFragmentManager()
                .findFragmentByTag("tab2");

        StubBackend.await(() -> loaded(home).startsWith(NetConfig.DEFAULT_URL + "?code="));
        String url = loaded(home);
        assertTrue(url, url.matches(".*\\?code=[0-9a-f]{32}&t=127"));
        InputStream in = new URL(url).openStream();
        ByteArrayOutputStream page = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            page.write(buffer, 0, n);
        }
        in.close();
        String html = new String(page.toByteArray(), StandardCharsets.UTF_8);
        assertTrue(html, html.contains("本周优惠") && html.contains("getNotification.getNotification("));
    }

    private static String loaded(WebviewSupportFragment home) {
        String url = Shadows.shadowOf(home.mrWebView).getLastLoadedUrl();
        return url == null ? "" : url;
    }
}
