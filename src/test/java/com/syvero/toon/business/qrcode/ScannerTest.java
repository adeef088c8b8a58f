/*
 * Starts ScannerActivity the way MessageModel.openScanActivity starts it and feeds decoded results
 * straight into handleDecode, so no camera is used. The scanner helper builds a host activity,
 * captures the intent it starts and launches the scanner from it. Its handleResult argument
 * decides whether the scanner acts on the text itself (1) or returns the text to its caller (0).
 * The other tests run text through QRCodeShowUtils' generator and decoder, and check the app
 * download code screen reached from the scanner.
 */
package com.syvero.toon.business.qrcode;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.syvero.toon.apps.view.CommonWebActivity;
import com.syvero.toon.business.frame.view.FrameActivity;
import com.syvero.toon.business.qrcode.utils.QRCodeShowUtils;
import com.syvero.toon.business.qrcode.view.AppQRCodeActivity;
import com.syvero.toon.business.qrcode.view.ScannerActivity;
import com.syvero.toon.common.utils.AppContextUtils;
import com.syvero.toon.core.qrcode.Result;
import com.syvero.toon.message.moudle.MessageModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The scanner as the notices' menu opens it (basicProvider /openScanActivity): a card's code read opens the
 * card's profile page, a web address its page; asked for the text only, it gives the text back.
 */
@RunWith(RobolectricTestRunner.class)
public class ScannerTest {

    @Before
    public void setUp() {
        // Sets up the app context before any scanner is built.
        AppContextUtils.initApp(RuntimeEnvironment.getApplication());
    }

    /**
     * Each call builds a new host and a new scanner, so the activities one case starts never show
     * up in the next case's checks.
     */
    private static ScannerActivity scanner(int handleResult) {
        Activity qrPage = Robolectric.buildActivity(Activity.class).setup().get();
        // The two empty strings and the trailing 0 are passed as they are, and only handleResult
        // changes between cases.
        MessageModel.getInstance().openScanActivity(qrPage, "", "", handleResult, 0);
        Intent intent = Shadows.shadowOf(qrPage).getNextStartedActivity();
        return Robolectric.buildActivity(ScannerActivity.class, intent).setup().get();
    }

    @Test
    public void codeReadIsHandledOrGivenBack() {
        ScannerActivity scanner = scanner(1);
        // The card page intent carries as BE_VISIT_FEED_ID the id that follows "feedId:" in the
        // read text.
        scanner.handleDecode(new Result("toon://qrcode#1#feedId:c_4401"));
        Intent frame = Shadows.shadowOf(scanner).getNextStartedActivity();
        assertEquals(FrameActivity.class.getName(), frame.getComponent().getClassName());
        assertEquals("c_4401", frame.getStringExtra(FrameActivity.BE_VISIT_FEED_ID));
        // After it opens the card page, the scanner finishes itself.
        assertTrue(scanner.isFinishing());

        scanner = scanner(1);
        // A web address goes to CommonWebActivity, with the whole text as the "uri" extra.
        scanner.handleDecode(new Result("https://example.org/event"));
        Intent web = Shadows.shadowOf(scanner).getNextStartedActivity();
        assertEquals(CommonWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://example.org/event", web.getStringExtra("uri"));

        scanner = scanner(0);
        // With handleResult 0 the text is not interpreted, so any string comes back as a RESULT_OK
        // result with the "scanResult" extra.
        scanner.handleDecode(new Result("any text"));
        ShadowActivity shadow = Shadows.shadowOf(scanner);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("any text", shadow.getResultIntent().getStringExtra("scanResult"));
    }

    @Test
    public void pictureOfACodeReadsAsItsText() {
        QRCodeShowUtils codes = new QRCodeShowUtils();
        // A bitmap made by generateBitmap decodes back to exactly the text it was made from.
        assertEquals("toon://qrcode#1#feedId:c_4401",
                codes.decodeBitmap(codes.generateBitmap("toon://qrcode#1#feedId:c_4401")));
        // A blank 200 by 200 bitmap holds no code, and decodeBitmap then returns null instead of
        // throwing.
        assertEquals(null, codes.decodeBitmap(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void appQRCodeShowsTheDownloadAddressAndSharesIt() {
        ScannerActivity scanner = scanner(1);
        // A click on the flashlight_ll view starts AppQRCodeActivity, whose intent is captured and
        // launched below.
        scanner.findViewById(com.syvero.scan.R.id.flashlight_ll).performClick();
        Intent intent = Shadows.shadowOf(scanner).getNextStartedActivity();
        AppQRCodeActivity app = Robolectric.buildActivity(AppQRCodeActivity.class, intent).setup().get();
        android.widget.ImageView code = (android.widget.ImageView) app.findViewById(com.syvero.scan.R.id.iv_app_qrcode);
        Bitmap bitmap = ((android.graphics.drawable.BitmapDrawable) code.getDrawable()).getBitmap();
        // Decoding the shown bitmap checks that the image encodes the download address, not merely
        // that some image is set.
        assertEquals("https://download.example/app/", new QRCodeShowUtils().decodeBitmap(bitmap));

        // The latest dialog is kept from before the click, so the assertion can tell a newly shown
        // panel from a dialog left over from earlier.
        android.app.Dialog before = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        app.getHeader().getRightButton().performClick();
        android.app.Dialog panel = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(panel != before && panel.isShowing());
    }
}
