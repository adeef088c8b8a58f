/*
 * Asks the contact provider, synchronously, how one card stands toward another and returns the
 * answer as an int. A failed route is only logged by the Reject, and then, like any answer that is
 * not an Integer, it is read as 0.
 */
package com.syvero.forum.router;

import com.solbeto.router.AndroidRouter;
import com.solbeto.router.Reject;
import com.syvero.content.router.BaseModuleRouter;

import java.util.HashMap;

/**
 * Routes to the relations between two cards, kept with my contacts (contactProvider).
 */
public class FeedRelationModuleRouter extends BaseModuleRouter {

    public final String scheme = "toon";
    public final String host = "contactProvider";

    /**
     * 两张名片之间的屏蔽关系: receiverFeedId 对 senderFeedId, 由我的联系人读出
     *
     * @return 关系状态 (1: 已将其拉黑, 0: 无, -1: 双方都不是对方的联系人), 路由失败时 0
     */
    public int getRelationById(String receiverFeedId, String senderFeedId, int type) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("feedId", receiverFeedId);
        params.put("myFeedId", senderFeedId);
        params.put("type", type);
        Object status = AndroidRouter.open(scheme, host, "/getRelationByFeedIdAndType", params).getValue(new Reject() {
            @Override
            public void call(Exception e) {
                printLog(scheme, host, "/getRelationByFeedIdAndType");
            }
        });
        // Any answer that is not an Integer falls to 0, including whatever getValue yields after a
        // failure. An Integer -1 passes through unchanged.
        return status instanceof Integer ? (Integer) status : 0;
    }
}
