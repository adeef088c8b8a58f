package com.syvero.content.router;

import android.widget.ImageView;

import com.solbeto.router.AndroidRouter;
import com.solbeto.router.Reject;
import com.syvero.toon.common.utils.AppContextUtils;
import com.syvero.toon.router.provider.feed.TNPFeed;

import java.util.HashMap;
import java.util.List;

import rx.Observable;

/**
 * Routes the content screens' feed (名片信息) calls to the feed provider.
 */
public class FeedModuleRouter extends BaseModuleRouter {

    public final String scheme = "toon";
    public final String host = "feedProvider";

    /**
     * 本地的feed
     */
    public TNPFeed getFeedById(String feedId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("feedId", feedId);
        // The value is cast to TNPFeed; the Reject callback only logs the failure.
        return (TNPFeed) AndroidRouter.open(scheme, host, "/getFeedById", params).getValue(new Reject() {
            @Override
            public void call(Exception e) {
                printLog(scheme, host, "/getFeedById");
            }
        });
    }

    /**
     * 批量获取feed
     */
    public Observable<List<TNPFeed>> obtainFeedList(List<String> feedIds) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("feedList", feedIds);
        // isSort false is sent with the ids. The result is cast unchecked to an Observable, and
        // filterNull turns a missing result into an empty stream.
        params.put("isSort", false);
        return filterNull((Observable<List<TNPFeed>>) AndroidRouter.open(scheme, host, "/obtainFeedList_1", params).getValue(new Reject() {
            @Override
            public void call(Exception e) {
                printLog(scheme, host, "/obtainFeedList_1");
            }
        }));
    }

    /**
     * 显示名片头像
     */
    public void showAvatar(String feedId, String avatarId, ImageView imageView) {
        HashMap<String, Object> params = new HashMap<>();
        // Keys with null values are still put, so the provider sees them as present. The
        // application context is passed rather than the image view's context.
        params.put("context", AppContextUtils.getAppContext());
        params.put("feedId", feedId);
        params.put("localCardType", null);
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
}
