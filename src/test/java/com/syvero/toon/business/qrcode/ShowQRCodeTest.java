/*
 * Exercises cardProvider and basicProvider routes around the user's own cards. setUp opens the
 * local databases for "u1", and each test stores cards through feedCardProvider
 * /insertOrUpdateMyCard before it opens a screen or panel through the router. The first test picks
 * a card from the cards popup and receives it through the Resolve callback. The second lists my QR
 * codes and opens the chosen card's code screen. The third decodes the code image on
 * ShowQRCodeActivity with ZXing directly and compares it with the card's code text. tearDown
 * closes both databases so the next setUp can open them again.
 */
package com.syvero.toon.business.qrcode;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.solbeto.router.AndroidRouter;
import com.solbeto.router.Resolve;
import com.syvero.db.dao.ToonDB;
import com.syvero.db.dao.ToonEncryDB;
import com.syvero.scan.R;
import com.syvero.toon.business.basicmodule.card.view.QRCodeOfMineActivity;
import com.syvero.toon.business.qrcode.view.CardQRCodeFragment;
import com.syvero.toon.business.qrcode.view.ShowQRCodeActivity;
import com.syvero.toon.common.ui.view.pulltorefresh.PullToRefreshListView;
import com.syvero.toon.common.utils.AppContextUtils;
import com.syvero.toon.router.provider.card.TNPCardFeed;
import com.syvero.toon.router.provider.feed.TNPFeed;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The QR code of my card, opened by basicProvider's route: the card's page, whose QR code reads
 * as the link the main screen opens.
 */
@RunWith(RobolectricTestRunner.class)
public class ShowQRCodeTest {

    @Before
    public void setUp() {
        AppContextUtils.initApp(RuntimeEnvironment.getApplication());
        ToonDB.open(RuntimeEnvironment.getApplication(), "u1");
        ToonEncryDB.open(RuntimeEnvironment.getApplication(), "u1");
    }

    @After
    public void tearDown() {
        ToonDB.close();
        ToonEncryDB.close();
    }

    @Test
    public void cardsPanelHandsBackTheCardChosen() {
        TNPCardFeed feed = new TNPCardFeed();
        feed.setFeedId("c_8201");
        feed.setTitle("Li Lei");
        feed.setUseStatus("1");
        feed.setType("0");
        Map<String, Object> params = new HashMap<>();
        params.put("cardFeed", feed);
        // The card is saved locally before the panel is asked for, since the panel's row shows
        // this stored card's title.
        AndroidRouter.open("toon", "feedCardProvider", "/insertOrUpdateMyCard", params).call();

        Activity contacts = Robolectric.buildActivity(Activity.class).setup().get();
        // An empty FrameLayout, set as the activity's content, is handed to the route as the view
        // the panel is shown for.
        FrameLayout titleBar = new FrameLayout(contacts);
        contacts.setContentView(titleBar);
        // Runs the work posted by creating and filling the activity before the route is called.
        ShadowLooper.idleMainLooper();
        final List<Object> chosen = new ArrayList<>();
        params.clear();
        params.put("activity", contacts);
        params.put("view", titleBar);
        params.put("feedId", "");
        AndroidRouter.open("toon", "cardProvider", "/openCardsListPanel", params).call(new Resolve() {
            @Override
            public void call(Object card) {
                chosen.add(card);
            }
        });
        // The panel is a PopupWindow, so it is found through the application shadow's latest
        // popup.
        PopupWindow panel = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ViewGroup rows = (ViewGroup) panel.getContentView();
        // With one stored card the content holds two children, and the card's row is at index 1.
        assertEquals(2, rows.getChildCount());
        assertEquals("Li Lei", ((TextView) rows.getChildAt(1)).getText().toString());
        // The click calls Resolve before performClick returns, because the list is checked right
        // after it.
        rows.getChildAt(1).performClick();
        assertEquals(1, chosen.size());
        // The resolved object is a TNPFeed that carries the stored card's feedId.
        assertEquals("c_8201", ((TNPFeed) chosen.get(0)).getFeedId());
    }

    @Test
    public void myQRCodesListMyCardsAndOpenEach() {
        // Two cards are stored in this order, and the list below shows one row for each.
        for (String[] card : new String[][]{{"c_8101", "Li Lei"}, {"c_8102", "Han Meimei"}}) {
            TNPCardFeed feed = new TNPCardFeed();
            feed.setFeedId(card[0]);
            feed.setTitle(card[1]);
            feed.setUseStatus("1");
            feed.setType("0");
            Map<String, Object> params = new HashMap<>();
            params.put("cardFeed", feed);
            AndroidRouter.open("toon", "feedCardProvider", "/insertOrUpdateMyCard", params).call();
        }
        Activity workbench = Robolectric.buildActivity(Activity.class).setup().get();
        Map<String, Object> params = new HashMap<>();
        params.put("context", workbench);
        // /openMyQRCodeCard takes its context under the key "context" and starts
        // QRCodeOfMineActivity from it.
        AndroidRouter.open("toon", "cardProvider", "/openMyQRCodeCard", params).call();
        QRCodeOfMineActivity mine = Robolectric.buildActivity(QRCodeOfMineActivity.class,
                Shadows.shadowOf(workbench).getNextStartedActivity()).setup().get();
        // The pull-to-refresh widget wraps the real ListView, so the adapter count and item clicks
        // go through getRefreshableView.
        ListView list = ((PullToRefreshListView) mine.findViewById(com.syvero.card.R.id.card_list)).getRefreshableView();
        assertEquals(2, list.getAdapter().getCount());

        // Position 1 is the second stored card, so the code screen's intent carries "c_8102".
        list.performItemClick(null, 1, 1);
        Intent qrCode = Shadows.shadowOf(mine).getNextStartedActivity();
        assertEquals(ShowQRCodeActivity.class.getName(), qrCode.getComponent().getClassName());
        assertEquals("c_8102", qrCode.getStringExtra("beVisitFeedId"));
    }

    @Test
    public void myCardsQRCodeReadsAsItsLink() throws Exception {
        TNPCardFeed card = new TNPCardFeed();
        card.setFeedId("c_8001");
        // The userId matches the user the databases were opened for in setUp.
        card.setUserId("u1");
        card.setTitle("Li Lei");
        card.setUseStatus("1");
        card.setType("0");
        Map<String, Object> params = new HashMap<>();
        params.put("cardFeed", card);
        AndroidRouter.open("toon", "feedCardProvider", "/insertOrUpdateMyCard", params).call();

        Activity workbench = Robolectric.buildActivity(Activity.class).setup().get();
        params.clear();
        params.put("context", workbench);
        params.put("feedId", "c_8001");
        params.put("currentId", "c_8001");
        // feedId and currentId both name the same stored card.
        AndroidRouter.open("toon", "basicProvider", "/openQRCodeActivity", params).call();
        Intent intent = Shadows.shadowOf(workbench).getNextStartedActivity();

        ShowQRCodeActivity screen = Robolectric.buildActivity(ShowQRCodeActivity.class, intent).setup().get();
        // Idling the looper lets the screen's fragment transaction commit, so findFragmentById
        // finds the page.
        ShadowLooper.idleMainLooper();
        Fragment page = screen.getSupportFragmentManager().findFragmentById(R.id.fr_qrcode_main);
        assertTrue(page instanceof CardQRCodeFragment);
        assertEquals("Li Lei", ((TextView) page.getView().findViewById(R.id.tv_staff_title)).getText().toString());

        ImageView qrCode = (ImageView) page.getView().findViewById(R.id.im_qrcode_show_image);
        Bitmap bitmap = ((BitmapDrawable) qrCode.getDrawable()).getBitmap();
        // For a bitmap of width w and height h the array holds w times h ARGB ints. Because the
        // stride equals the width, the rows lie back to back: a 300 by 300 image fills 90000
        // entries.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        // RGBLuminanceSource turns the pixels into luminance, HybridBinarizer thresholds them and
        // QRCodeReader decodes the result. If no code is found, decode throws and the test fails.
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
        // This is the same code text that ScannerTest turns into a card page.
        assertEquals("toon://qrcode#1#feedId:c_8001", text);
    }
}
