/*
 * My-card routes for the company screens. getMyCardInfoCache and updateAcceptMsgStatus run
 * synchronously through value, while isAcceptMSG answers through the caller's resolve. A failed
 * route is only logged.
 */
package com.syvero.toon.business.company.router;

import com.solbeto.router.AndroidRouter;
import com.solbeto.router.Reject;
import com.solbeto.router.Resolve;
import com.solvotec.logger.log.ToonLog;
import com.syvero.db.dao.entity.CardInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * The company screens' routes to my cards (cardProvider, feedCardProvider).
 */
public class CardRouter extends BaseComRouter {

    /**
     * @return what was last kept of my card (its card, apps and toon apps), or null
     */
    public CardInfo getMyCardInfoCache(String feedId) {
        Map<String, Object> params = new HashMap<>();
        params.put("feedId", feedId);
        // Any value that is not a CardInfo, such as what a failed route leaves, gives null.
        Object value = value("cardProvider", "/getMyCardInfoCache", params, null);
        return value instanceof CardInfo ? (CardInfo) value : null;
    }

    /**
     * The resolve hears whether the card takes messages (a Boolean).
     */
    public void isAcceptMSG(String feedId, Resolve<Object> resolve) {
        Map<String, Object> params = new HashMap<>();
        params.put("feedId", feedId);
        // On failure, this code only logs and never calls resolve itself.
        AndroidRouter.open(scheme, "feedCardProvider", "/isAcceptMsg", params).call(resolve, new Reject() {
            @Override
            public void call(Exception e) {
                ToonLog.log_e(CardRouter.class.getSimpleName(), "isAcceptMsg: " + e);
            }
        });
    }

    /**
     * @param status 1 the card takes messages, 0 it does not
     */
    public void updateAcceptMsgStatus(String feedId, int status) {
        Map<String, Object> params = new HashMap<>();
        params.put("feedId", feedId);
        params.put("status", status);
        // The route's value is ignored; a failed route is only logged.
        value("feedCardProvider", "/updateAcceptMsgStatus", params, null);
    }
}
