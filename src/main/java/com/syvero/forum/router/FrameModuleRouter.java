/*
 * Sends the forum screens to two pages through the router: a card's or forum's frame page on the
 * frame provider, and the card provider's picture-setting screen, set up by a SettingImageBean
 * marked as a forum. Both methods only log a failed route through printLog and return nothing.
 */
package com.syvero.forum.router;

import android.app.Activity;

import com.solbeto.router.AndroidRouter;
import com.solbeto.router.Reject;
import com.syvero.toon.router.provider.card.SettingImageBean;

import java.util.HashMap;

/**
 * Routes the forum screens to the frame provider (a card's or forum's frame page).
 */
public class FrameModuleRouter extends BaseModuleRouter {

    public final String scheme = "toon";
    public final String host = "frameProvider";

    /**
     * The frame page of beVisitFeedId, seen by the card visitFeedId.
     */
    public void openFrame(Activity activity, String visitFeedId, String beVisitFeedId, String backTitle) {
        HashMap<String, Object> params = new HashMap<>();
        // The activity itself goes into the params so the provider can start the frame page from
        // it.
        params.put("activity", activity);
        params.put("visitFeedId", visitFeedId);
        params.put("beVisitFeedId", beVisitFeedId);
        params.put("backTitle", backTitle);
        AndroidRouter.open(scheme, host, "/openFrame", params).call(new Reject() {
            @Override
            public void call(Exception e) {
                printLog(scheme, host, "/openFrame");
            }
        });
    }

    /**
     * 设置小组的头像（type 0）或背景图（type 1）: the card part's picture screen (cardProvider
     * /openSettingImage) sets it on the forum, not on a card; the picture comes back as "avatarUrl"
     */
    public void openForumSettingImageActivity(Activity activity, String feedId, String cardFeedId, int type, String url,
                                              int requestCode) {
        SettingImageBean bean = new SettingImageBean();
        bean.setFeedId(feedId);
        bean.setCardFeedId(cardFeedId);
        bean.setType(type);
        bean.setUrl(url);
        bean.setForum(true);
        HashMap<String, Object> params = new HashMap<>();
        params.put("activity", activity);
        params.put("bean", bean);
        params.put("requestCode", requestCode);
        // The host is written out as cardProvider rather than the class's frameProvider host,
        // because the picture screen lives on the card provider. The logged route names the same
        // host.
        AndroidRouter.open(scheme, "cardProvider", "/openSettingImage", params).call(new Reject() {
            @Override
            public void call(Exception e) {
                printLog(scheme, "cardProvider", "/openSettingImage");
            }
        });
    }
}
