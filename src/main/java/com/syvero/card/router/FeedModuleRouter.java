/*
 * Reads and writes feeds through the feed provider. Every call goes through its own private value,
 * which fixes the host and logs a rejection but returns null for it, so callers cannot tell a
 * failure from an empty answer. Answers are cast straight to the expected type rather than
 * converted. Only obtainFeed returns an Observable, which filterNull turns into an empty one when
 * nothing came back.
 */
package com.syvero.card.router;

import android.widget.ImageView;

import com.solbeto.router.AndroidRouter;
import com.solbeto.router.Reject;
import com.syvero.toon.router.provider.card.TNPCardFeed;
import com.syvero.toon.router.provider.feed.TNPFeed;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

/**
 * The card module's routes to the feed store (feedProvider).
 */
public class FeedModuleRouter extends BaseModuleRouter {

    private static final String host = "feedProvider";

    /**
     * Overload of the inherited value with the host fixed; it takes no failure slot, so a
     * rejection only reaches the log.
     */
    private Object value(final String path, Map<String, Object> params) {
        return AndroidRouter.open(scheme, host, path, params).getValue(new Reject() {
            @Override
            public void call(Exception e) {
                printErrorLog(FeedModuleRouter.class.getSimpleName(), host, path, e);
            }
        });
    }

    public void addOrUpdateFeed(TNPFeed feed) {
        Map<String, Object> params = new HashMap<>();
        params.put("feed", feed);
        value("/addOrUpdateFeed", params);
    }

    /**
     * Saves the feed of a card of mine.
     */
    public void addOrUpdateFeed(TNPCardFeed cardFeed) {
        // cardFeed must not be null. Only id, user, title, subtitle, avatar and sex are copied
        // into the new TNPFeed; its other fields keep their defaults in the feed that is sent.
        TNPFeed feed = new TNPFeed();
        feed.setFeedId(cardFeed.getFeedId());
        feed.setUserId(cardFeed.getUserId());
        feed.setTitle(cardFeed.getTitle());
        feed.setSubtitle(cardFeed.getSubtitle());
        feed.setAvatarId(cardFeed.getAvatarId());
        feed.setSex(cardFeed.getSex());
        addOrUpdateFeed(feed);
    }

    public TNPFeed getFeedById(String feedId) {
        Map<String, Object> params = new HashMap<>();
        params.put("feedId", feedId);
        // A direct cast: null where the route failed or found nothing, while an answer of another
        // type would throw ClassCastException.
        return (TNPFeed) value("/getFeedById", params);
    }

    public void deleteFeedById(String... feedId) {
        Map<String, Object> params = new HashMap<>();
        // The varargs array itself goes into the map, so several ids travel in one call.
        params.put("feedId", feedId);
        value("/deleteFeedById", params);
    }

    /**
     * The feed, from the store or else the server.
     */
    public Observable<TNPFeed> obtainFeed(String feedId) {
        Map<String, Object> params = new HashMap<>();
        params.put("feedId", feedId);
        // The cast is unchecked, so the item type is not verified here; a null answer becomes an
        // empty Observable that completes without items.
        return filterNull((Observable<TNPFeed>) value("/obtainFeed_1", params));
    }

    /**
     * @return the card type of the feed ("1" personal, "2" company, "3" staff ...)
     */
    public String getCardType(String feedId) {
        Map<String, Object> params = new HashMap<>();
        params.put("feedId", feedId);
        return (String) value("/getCardType", params);
    }

    /**
     * @param tag the feed's tag where known (null: looked up by the feed id)
     */
    public String getCardType(String feedId, String tag) {
        Map<String, Object> params = new HashMap<>();
        params.put("feedId", feedId);
        params.put("tag", tag);
        return (String) value("/getCardType", params);
    }

    /**
     * @return the card type as a number (1 personal, 2 company, 3 staff ...), 0 for another feed
     */
    public int getEnterType(String feedId) {
        Map<String, Object> params = new HashMap<>();
        params.put("feedId", feedId);
        Object type = value("/getEnterType", params);
        // Any Number is read with intValue; null, from a failed route or no answer, gives 0, the
        // same as a feed of another kind.
        return type instanceof Number ? ((Number) type).intValue() : 0;
    }

    /**
     * Shows the feed's avatar (or the uri) in the view, in the shape of its card type.
     */
    public void showAvatar(String feedId, String localCardType, String uri, ImageView showView) {
        Map<String, Object> params = new HashMap<>();
        params.put("feedId", feedId);
        params.put("localCardType", localCardType);
        params.put("uri", uri);
        params.put("showView", showView);
        value("/showAvatar", params);
    }
}
