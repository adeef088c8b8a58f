/*
 * Wraps two router calls to the card providers. It can open the card-creation screen for a given
 * activity, or ask the feed-card provider whether a card of the listed types exists. Each method
 * builds a parameter map and opens a route under the toon scheme. It then either fires the route
 * with call() or reads a value at once with getValue().
 */
package com.syvero.user.common.router;

import android.app.Activity;

import com.solbeto.router.AndroidRouter;
import com.solbeto.router.Reject;

import java.util.HashMap;
import java.util.Map;

/**
 * Card calls of the login flow: card creation and whether the user has any card.
 */
public class CardModuleRouter {

    public final String scheme = "toon";
    public final String host_card = "cardProvider";
    public final String host_feedCard = "feedCardProvider";
    private final String path_openCreateCard = "/openCreateCard";
    private final String path_isCardExistByTypes = "/isCardExistByTypes";

    /**
     * 创建名片
     *
     * @param enterType 进入创建名片方式
     */
    public void openCreateCard(Activity activity, String enterType) {
        Map<String, Object> params = new HashMap<>();
        params.put("activity", activity);
        params.put("enterType", enterType);
        AndroidRouter.open(scheme, host_card, path_openCreateCard, params).call();
    }

    /**
     * 是否已有名片（个人、员工或组织名片）；无法得知时视为没有
     */
    public boolean isExistCardByType() {
        Map<String, Object> params = new HashMap<>();
        // The three type codes go as one String array, so one request covers all of them.
        params.put("types", new String[]{"0", "1", "2"});
        Object value = AndroidRouter.open(scheme, host_feedCard, path_isCardExistByTypes, params)
                .getValue(new Reject() {
                    @Override
                    public void call(Exception e) {
                        e.printStackTrace();
                    }
                });
        // Anything that is not a Boolean, null included, yields false.
        return value instanceof Boolean && (Boolean) value;
    }
}
