/*
 * Routes card requests from the contacts code to other modules through AndroidRouter, addressing
 * each one as the "toon" scheme plus a provider host and a path. Each method packs its arguments
 * into a HashMap under the keys the receiving route reads. It then does one of three things: hands
 * the CPromise back to the caller, reads its value at once with getValue, or fires it with call.
 * The Reject handed over only logs host and path under TAG, so synchronous callers get a fallback
 * value and fire-and-forget callers get nothing.
 */
package com.syvero.contact.router;

import android.app.Activity;
import android.view.View;

import com.solbeto.router.AndroidRouter;
import com.solbeto.router.Reject;
import com.solbeto.router.operators.CPromise;
import com.solvotec.logger.log.ToonLog;
import com.syvero.toon.router.provider.card.RelationOfCardBean;
import com.syvero.toon.router.provider.feed.TNPFeed;

import java.util.HashMap;
import java.util.List;

/**
 * Description : 名片模块 (cardProvider, feedCardProvider, basicProvider)
 */
public class CardModuleRouter {

    private static final String TAG = CardModuleRouter.class.getSimpleName();
    /**
     * The scheme and hosts are public so other classes can address the same providers. Card work
     * is split between the card, feed-card and basic providers.
     */
    public static final String scheme = "toon";
    public static final String host_card = "cardProvider";
    public static final String host_feedCard = "feedCardProvider";
    public static final String host_basic = "basicProvider";

    private static final String path_openCardsListPanel = "/openCardsListPanel";
    private static final String path_isCardExistByTypes = "/isCardExistByTypes";
    private static final String path_getAllMyCards = "/getAllMyCards";

    /**
     * 打开名片切换面板; the promise resolves with the card chosen
     */
    public CPromise openCardsListPanel(Activity activity, View v, String feedId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("activity", activity);
        params.put("view", v);
        params.put("feedId", feedId);
        // The promise is returned as is, so the caller attaches its own Resolve and Reject to
        // receive the card chosen.
        return AndroidRouter.open(scheme, host_card, path_openCardsListPanel, params);
    }

    /**
     * 是否拥有某一类型的名片; false when nobody answers
     */
    public Boolean isCardExistByTypes(String... types) {
        HashMap<String, Object> params = new HashMap<>();
        // The varargs array is stored as one String[] value, not as separate entries.
        params.put("types", types);
        Object value = AndroidRouter.open(scheme, host_feedCard, path_isCardExistByTypes, params)
                .getValue(new Reject() {
                    @Override
                    public void call(Exception e) {
                        ToonLog.log_e(TAG, host_feedCard + path_isCardExistByTypes + " failed: " + e);
                    }
                });
        // Any result other than a Boolean reads as false, and that includes null. For example, a
        // route answering the String "true" still yields false.
        return value instanceof Boolean ? (Boolean) value : Boolean.FALSE;
    }

    /**
     * 获取自己的所有名片
     */
    @SuppressWarnings("unchecked")
    public List<TNPFeed> getAllMyCards(boolean isSort) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("isSort", isSort);
        // The value is cast unchecked to List<TNPFeed>, and the same object the route gives is
        // returned to the caller.
        return (List<TNPFeed>) AndroidRouter.open(scheme, host_basic, path_getAllMyCards, params)
                .getValue(new Reject() {
                    @Override
                    public void call(Exception e) {
                        ToonLog.log_e(TAG, host_basic + path_getAllMyCards + " failed: " + e);
                    }
                });
    }

    /**
     * 打开交换名片
     */
    public void openRelationOfCard(Activity activity, RelationOfCardBean bean) {
        HashMap<String, Object> params = new HashMap<>();
        // This route reads the activity under the key "context", unlike openCardsListPanel, which
        // sends it as "activity".
        params.put("context", activity);
        params.put("bean", bean);
        AndroidRouter.open(scheme, host_card, "/openRelationOfCard", params).call(new Reject() {
            @Override
            public void call(Exception e) {
                ToonLog.log_e(TAG, host_card + "/openRelationOfCard failed: " + e);
            }
        });
    }
}
