/*
 * Adds three feed routes to the content module's FeedModuleRouter, reusing the scheme and host it
 * inherits from that class. obtainFeed returns one TNPFeed as an Observable. obtainFeedList
 * returns nothing and has its result delivered to the ModelListener placed in the parameters.
 * getCardType returns a String directly.
 */
package com.syvero.trends.router;

import com.solbeto.router.AndroidRouter;
import com.solbeto.router.Reject;
import com.syvero.toon.common.toontnp.common.ModelListener;
import com.syvero.toon.router.provider.feed.TNPFeed;

import java.util.HashMap;
import java.util.List;

import rx.Observable;

/**
 * Routes the trends screens' feed (名片信息) calls to the feed provider.
 */
public class FeedModuleRouter extends com.syvero.content.router.FeedModuleRouter {

    /**
     * 获取feed, 本地没有时从网络获取
     */
    public Observable<TNPFeed> obtainFeed(String feedId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("feedId", feedId);
        // The path /obtainFeed_1 is repeated exactly in the log, so a failure names the route that
        // was actually opened.
        return filterNull((Observable<TNPFeed>) AndroidRouter.open(scheme, host, "/obtainFeed_1", params).getValue(new Reject() {
            @Override
            public void call(Exception e) {
                printLog(scheme, host, "/obtainFeed_1");
            }
        }));
    }

    /**
     * 批量获取feed, 结果回调给listener
     */
    public void obtainFeedList(List<String> feedIds, ModelListener<List<TNPFeed>> listener) {
        HashMap<String, Object> params = new HashMap<>();
        // The ids travel under the key feedList, and the listener rides in the same map so the
        // provider can call it back; isSort is always false.
        params.put("feedList", feedIds);
        params.put("modelListener", listener);
        params.put("isSort", false);
        AndroidRouter.open(scheme, host, "/obtainFeedList", params).call(new Reject() {
            @Override
            public void call(Exception e) {
                printLog(scheme, host, "/obtainFeedList");
            }
        });
    }

    /**
     * 名片类型
     */
    public String getCardType(String feedId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("feedId", feedId);
        // tag is put explicitly as null so the key is present in the map; HashMap accepts null
        // values.
        params.put("tag", null);
        return (String) AndroidRouter.open(scheme, host, "/getCardType", params).getValue(new Reject() {
            @Override
            public void call(Exception e) {
                printLog(scheme, host, "/getCardType");
            }
        });
    }
}
