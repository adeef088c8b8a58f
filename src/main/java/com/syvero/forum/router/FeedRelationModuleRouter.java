package com.syvero.forum.router;

import com.solbeto.router.AndroidRouter;
import com.solbeto.router.Reject;
import com.syvero.content.router.BaseModuleRouter;

import java.util.HashMap;

/**
 * Routes to the feed-relation (privacy) provider.
 */
public class FeedRelationModuleRouter extends BaseModuleRouter {

    public final String scheme = "toon";
    public final String host = "feedRelationProvider";

    /**
     * 两张名片之间的屏蔽关系
     *
     * @return 关系状态, 路由失败时 0 (无关系)
     */
    public int getRelationById(String receiverFeedId, String senderFeedId, int type) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("receiverFeedId", receiverFeedId);
        params.put("senderFeedId", senderFeedId);
        params.put("type", type);
        Object status = AndroidRouter.open(scheme, host, "/getRelationById", params).getValue(new Reject() {
            @Override
            public void call(Exception e) {
                printLog(scheme, host, "/getRelationById");
            }
        });
        return status instanceof Integer ? (Integer) status : 0;
    }
}
