/*
 * Reads and writes feed (card) data through the feed provider. Lookups run synchronously with
 * getValue, while storing feeds and showing avatars are fired with call. Every route shares the
 * log helper, which writes host and path under TAG when a route fails. The lookups differ when no
 * usable answer comes: getFeedById and getEnterType substitute defaults, while getCardType returns
 * whatever the route gives.
 */
package com.syvero.contact.router;

import android.widget.ImageView;

import com.solbeto.router.AndroidRouter;
import com.solbeto.router.Reject;
import com.solvotec.logger.log.ToonLog;
import com.syvero.toon.router.provider.feed.TNPFeed;

import java.util.HashMap;
import java.util.List;

/**
 * Description : feed模块 (feedProvider)
 */
public class FeedModuleRouter {

    private static final String TAG = FeedModuleRouter.class.getSimpleName();
    public static final String scheme = "toon";
    public static final String host = "feedProvider";

    private Reject log(final String path) {
        return new Reject() {
            @Override
            public void call(Exception e) {
                ToonLog.log_e(TAG, host + path + " failed: " + e);
            }
        };
    }

    /**
     * @return the feed of the id, or an empty feed of that id when none is known
     */
    public TNPFeed getFeedById(String feedId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("feedId", feedId);
        Object value = AndroidRouter.open(scheme, host, "/getFeedById", params).getValue(log("/getFeedById"));
        if (value instanceof TNPFeed) {
            return (TNPFeed) value;
        }
        // The fallback feed carries only the requested id, so callers can still key on getFeedId;
        // its other fields stay at TNPFeed's defaults.
        TNPFeed feed = new TNPFeed();
        feed.setFeedId(feedId);
        return feed;
    }

    /**
     * Stores the feeds on the device (the feed store).
     */
    public void addOrUpdateFeedList(List<? extends TNPFeed> feedList) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("feedList", feedList);
        AndroidRouter.open(scheme, host, "/addOrUpdateFeedList", params).call(log("/addOrUpdateFeedList"));
    }

    public String getCardType(String feedId) {
        // Passes a null tag. The key is still put, so the route sees a "tag" entry holding null.
        return getCardType(feedId, null);
    }

    public String getCardType(String feedId, String tag) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("feedId", feedId);
        params.put("tag", tag);
        // The result is cast to String as is, so a null value passes through the cast to the
        // caller.
        return (String) AndroidRouter.open(scheme, host, "/getCardType", params).getValue(log("/getCardType"));
    }

    /**
     * @return how I entered the card's organisation (0 when unknown)
     */
    public int getEnterType(String feedId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("feedId", feedId);
        Object value = AndroidRouter.open(scheme, host, "/getEnterType", params).getValue(log("/getEnterType"));
        // Any Number is narrowed with intValue, so a Long 3 gives 3. Null or any other type gives
        // 0.
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public void showAvatar(String feedId, String cardType, String avatarId, ImageView view) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("feedId", feedId);
        // The route reads the card type under "localCardType" and the avatar id under "uri", not
        // under the parameter names.
        params.put("localCardType", cardType);
        params.put("uri", avatarId);
        params.put("showView", view);
        AndroidRouter.open(scheme, host, "/showAvatar", params).call(log("/showAvatar"));
    }
}
