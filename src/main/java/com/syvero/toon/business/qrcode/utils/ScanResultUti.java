/*
 * Turns the text read from a QR code into an action. cardFeedId pulls a feed id out of a toon
 * link. dealScanResult then does one of three things: it opens the card's frame through
 * AndroidRouter, opens an http or https address in CommonWebActivity, or shows the text as a
 * toast. Only the first two paths finish the scanning activity. An empty text shows the
 * scan-failed prompt and leaves the activity open.
 */
package com.syvero.toon.business.qrcode.utils;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.solbeto.router.AndroidRouter;
import com.syvero.scan.R;
import com.syvero.toon.apps.view.CommonWebActivity;
import com.syvero.toon.common.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * What the app does with a QR code read: a card's code (its "toon://qrcode#type#feedId:id" or
 * "toon://frame" link) opens the card's profile page, a web address opens the page, anything
 * else is shown as it reads.
 */
public class ScanResultUti {

    private static final String FEED_ID = "feedId:";
    /**
     * The part after this prefix is parsed as JSON. cardFeedId finds the prefix with indexOf, so
     * it is matched anywhere in the text, not only at the start.
     */
    private static final String FRAME_PARAMS = "toon://frame?params=";

    public void dealScanResult(Activity activity, String text) {
        if (TextUtils.isEmpty(text)) {
            ToastUtil.showTextViewPrompt(activity.getString(R.string.scan_fail));
            return;
        }
        // Card links are checked before the http test. A web address that contains FRAME_PARAMS
        // with a JSON feedId therefore opens the frame, not the web page.
        String feedId = cardFeedId(text);
        if (!TextUtils.isEmpty(feedId)) {
            Map<String, Object> params = new HashMap<>();
            params.put("activity", activity);
            // The visitor feed id and the back title are sent empty; only beVisitFeedId carries
            // the scanned id.
            params.put("visitFeedId", "");
            params.put("beVisitFeedId", feedId);
            params.put("backTitle", "");
            AndroidRouter.open("toon", "frameProvider", "/openFrame", params).call();
            // Once this activity is finished, pressing back on the opened page does not return
            // here.
            activity.finish();
        } else if (text.startsWith("http://") || text.startsWith("https://")) {
            Intent intent = new Intent(activity, CommonWebActivity.class);
            intent.putExtra("uri", text);
            intent.putExtra("title", "");
            activity.startActivity(intent);
            activity.finish();
        } else {
            // Unlike the two branches above, this path leaves the activity open.
            ToastUtil.showTextViewPrompt(text);
        }
    }

    /**
     * @return the card's feed id where the text is a card's link, else null
     */
    static String cardFeedId(String text) {
        int params = text.indexOf(FRAME_PARAMS);
        if (params >= 0) {
            try {
                return new JSONObject(text.substring(params + FRAME_PARAMS.length())).optString("feedId", null);
            } catch (JSONException e) {
                return null;
            }
        }
        if (text.startsWith("toon://qrcode#") || text.startsWith("toon://frame#")) {
            for (String part : text.split("#")) {
                if (part.startsWith(FEED_ID)) {
                    return part.substring(FEED_ID.length());
                }
            }
        }
        return null;
    }
}
