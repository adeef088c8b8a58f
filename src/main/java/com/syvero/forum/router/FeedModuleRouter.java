package com.syvero.forum.router;

import android.widget.ImageView;

import com.solbeto.router.AndroidRouter;
import com.solbeto.router.Reject;
import com.syvero.toon.common.toontnp.common.ModelListener;
import com.syvero.toon.common.utils.AppContextUtils;
import com.syvero.toon.router.provider.feed.TNPFeed;

import java.util.HashMap;
import java.util.List;

import rx.Observable;

/**
 * Routes the forum screens' feed (名片信息) calls to the feed provider.
 */
public class FeedModuleRouter extends BaseModuleRouter {

    public final String scheme = "toon";
    public final String host = "feedProvider";

    public void showAvatar(String feedId, String avatarId, ImageView imageView) {
        // Passes a null card type, which leaves the choice of default image to the provider.
        showAvatar(feedId, null, avatarId, imageView);
    }

    /**
     * Shows the avatar of the feed; the card type picks the default image.
     */
    public void showAvatar(String feedId, String cardType, String avatarId, ImageView imageView) {
        HashMap<String, Object> params = new HashMap<>();
        // Sends the application context rather than the view's. The options, compression settings
        // and no-compress flag are sent as null, null and false.
        params.put("context", AppContextUtils.getAppContext());
        params.put("feedId", feedId);
        params.put("localCardType", cardType);
        params.put("uri", avatarId);
        params.put("showView", imageView);
        params.put("options", null);
        params.put("compressExpress", null);
        params.put("isNoCompressExpress", false);
        AndroidRouter.open(scheme, host, "/showAvatar", params).call(new Reject() {
            @Override
            public void call(Exception e) {
                printLog(scheme, host, "/showAvatar");
            }
        });
    }

    public String getCardType(String feedId, String tag) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("feedId", feedId);
        params.put("tag", tag);
        // The cast is unchecked and null isn't replaced, so callers must handle a null card type.
        return (String) AndroidRouter.open(scheme, host, "/getCardType", params).getValue(new Reject() {
            @Override
            public void call(Exception e) {
                printLog(scheme, host, "/getCardType");
            }
        });
    }

    /**
     * The stored feed, or null.
     */
    public TNPFeed getFeedById(String feedId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("feedId", feedId);
        // The cast value is returned as is, with no null filter, so callers check for null.
        return (TNPFeed) AndroidRouter.open(scheme, host, "/getFeedById", params).getValue(new Reject() {
            @Override
            public void call(Exception e) {
                printLog(scheme, host, "/getFeedById");
            }
        });
    }

    /**
     * The feed, from the server where it is not stored.
     */
    public Observable<TNPFeed> obtainFeed(String feedId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("feedId", feedId);
        // The "_1" path returns an Observable. A missing one becomes Observable.empty(), so
        // subscribers see completion with no feed.
        return filterNull((Observable<TNPFeed>) AndroidRouter.open(scheme, host, "/obtainFeed_1", params).getValue(new Reject() {
            @Override
            public void call(Exception e) {
                printLog(scheme, host, "/obtainFeed_1");
            }
        }));
    }

    public Observable<List<TNPFeed>> obtainFeedList(List<String> feedIds) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("feedList", feedIds);
        // isSort is always false here, in both list variants.
        params.put("isSort", false);
        return filterNull((Observable<List<TNPFeed>>) AndroidRouter.open(scheme, host, "/obtainFeedList_1", params).getValue(new Reject() {
            @Override
            public void call(Exception e) {
                printLog(scheme, host, "/obtainFeedList_1");
            }
        }));
    }

    public void obtainFeedList(List<String> feedIds, ModelListener<List<TNPFeed>> listener) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("feedList", feedIds);
        // The listener travels in the params, so results reach it from the provider; this code
        // never calls it. A failed route only writes a log line that includes the exception's
        // message.
        params.put("modelListener", listener);
        params.put("isSort", false);
        AndroidRouter.open(scheme, host, "/obtainFeedList", params).call(new Reject() {
            @Override
            public void call(Exception e) {
                printErrorLog(FeedModuleRouter.class.getSimpleName(), scheme, host, "/obtainFeedList", e);
            }
        });
    }

    public void addOrUpdateFeed(TNPFeed feed) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("feed", feed);
        // A failed route is only logged; the caller gets no signal.
        AndroidRouter.open(scheme, host, "/addOrUpdateFeed", params).call(new Reject() {
            @Override
            public void call(Exception e) {
                printLog(scheme, host, "/addOrUpdateFeed");
            }
        });
    }
}
