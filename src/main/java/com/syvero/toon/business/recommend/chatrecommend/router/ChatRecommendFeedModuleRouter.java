/*
 * Wraps feedProvider routes that read a feed, read a card type and draw an avatar. The read calls
 * use getValue and return the answer directly. The avatar calls only fire the route. showAvatar is
 * showAvatarForGroupChat with no options, no compression expression and isNoCompressExpress false.
 * Every route gets a Reject from log(), so failures leave only an error log.
 */
package com.syvero.toon.business.recommend.chatrecommend.router;

import android.widget.ImageView;

import com.syvero.toon.core.utils.toonimageloader.ToonDisplayImageConfig;
import com.syvero.toon.router.provider.feed.TNPFeed;
import com.solbeto.router.AndroidRouter;
import com.solbeto.router.Reject;

import java.util.HashMap;

/**
 * feed模块 (feedProvider): 名片资料和头像
 */
public class ChatRecommendFeedModuleRouter extends ChatRecommendBaseModuleRouter {

    private static final String TAG = ChatRecommendFeedModuleRouter.class.getSimpleName();
    public final String scheme = "toon";
    public final String host = "feedProvider";

    private Reject log(final String path) {
        return new Reject() {
            @Override
            public void call(Exception e) {
                printErrorLog(TAG, scheme, host, path, e);
            }
        };
    }

    /**
     * @return the feed of the id, null when none is known
     */
    public TNPFeed getFeedById(String feedId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("feedId", feedId);
        Object value = AndroidRouter.open(scheme, host, "/getFeedById", params).getValue(log("/getFeedById"));
        // Any answer that is not a TNPFeed, including a failed route's, becomes null, so callers
        // must check.
        return value instanceof TNPFeed ? (TNPFeed) value : null;
    }

    public String getCardType(String feedId) {
        // Passes a null tag; the map still holds the key tag, with a null value.
        return getCardType(feedId, null);
    }

    public String getCardType(String feedId, String tag) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("feedId", feedId);
        params.put("tag", tag);
        // The answer is cast straight to String, unlike getFeedById. A null answer passes, but a
        // non-String answer throws ClassCastException.
        return (String) AndroidRouter.open(scheme, host, "/getCardType", params).getValue(log("/getCardType"));
    }

    public void showAvatar(String feedId, String cardType, String avatarId, ImageView view) {
        // cardType is sent as localCardType and avatarId as uri.
        showAvatarForGroupChat(feedId, cardType, avatarId, view, null, null, false);
    }

    public void showAvatarForGroupChat(String feedId, String localCardType, String uri, ImageView showView,
                                       ToonDisplayImageConfig options, String compressExpress,
                                       boolean isNoCompressExpress) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("feedId", feedId);
        params.put("localCardType", localCardType);
        params.put("uri", uri);
        params.put("showView", showView);
        params.put("options", options);
        params.put("compressExpress", compressExpress);
        // The boolean is autoboxed into the map. All seven keys are sent, even when their values
        // are null.
        params.put("isNoCompressExpress", isNoCompressExpress);
        AndroidRouter.open(scheme, host, "/showAvatar", params).call(log("/showAvatar"));
    }
}
