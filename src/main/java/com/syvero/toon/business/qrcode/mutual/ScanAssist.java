package com.syvero.toon.business.qrcode.mutual;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.solvotec.logger.log.ToonLog;

/**
 * Opens the QR code module's screens: the scanner, and the QR code of a card.
 */
public class ScanAssist {

    private static final String VIEW = "com.syvero.toon.business.qrcode.view.";

    private static void start(Context context, Intent intent, int requestCode) {
        try {
            if (context instanceof Activity && requestCode > 0) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            } else {
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            }
        } catch (ActivityNotFoundException e) {
            ToonLog.log_e(ScanAssist.class.getSimpleName(), "screen not in this build: " + intent.getComponent());
        }
    }

    /**
     * @param handleResult 0: give the text read back to the caller; else the app handles it
     */
    public void openScan(Activity activity, String feedId, String title, int handleResult, int requestCode) {
        Intent intent = new Intent();
        intent.setClassName(activity, VIEW + "ScannerActivity");
        intent.putExtra("feedId", feedId);
        intent.putExtra("title", title);
        intent.putExtra("handleResult", handleResult);
        start(activity, intent, requestCode);
    }

    /**
     * The QR code of one of my cards, seen by that card itself: it is both the card shown and the
     * card that looks at it.
     *
     * @param isFinish the screen offers my other cards' QR codes
     */
    public void openQRCodeActivityForOther(Context context, String feedId, int source, boolean isFinish) {
        Intent intent = new Intent();
        intent.setClassName(context, VIEW + "ShowQRCodeActivity");
        intent.putExtra("beVisitFeedId", feedId);
        intent.putExtra("visitFeedId", feedId);
        intent.putExtra("source", source);
        intent.putExtra("isFinish", isFinish);
        start(context, intent, 0);
    }

    /**
     * The QR code to download this app.
     */
    public void openAppQRCode(Activity activity) {
        Intent intent = new Intent();
        intent.setClassName(activity, VIEW + "AppQRCodeActivity");
        start(activity, intent, 0);
    }
}
