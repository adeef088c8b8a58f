/*
 * Asks the feed provider, through the router, to draw a card's avatar into an image view. The
 * arguments are packed into a map under fixed keys and opened on the inherited scheme and host at
 * the path /showAvatar.
 */
package com.syvero.collections.router;

import android.widget.ImageView;

import com.solbeto.router.AndroidRouter;
import com.solbeto.router.Reject;
import com.syvero.toon.common.utils.AppContextUtils;
import com.syvero.toon.core.utils.toonimageloader.ToonDisplayImageConfig;

import java.util.HashMap;

/**
 * Routes the collections screens' feed (名片信息) calls to the feed provider.
 */
public class FeedModuleRouter extends com.syvero.content.router.FeedModuleRouter {

    /**
     * 显示名片头像, with the display options given
     */
    public void showAvatar(String feedId, String avatarId, ImageView imageView, ToonDisplayImageConfig options) {
        // The avatar id goes under the key uri. The local card type and the compression expression
        // are left null, and compression is not switched off.
        HashMap<String, Object> params = new HashMap<>();
        params.put("context", AppContextUtils.getAppContext());
        params.put("feedId", feedId);
        params.put("localCardType", null);
        params.put("uri", avatarId);
        params.put("showView", imageView);
        params.put("options", options);
        params.put("compressExpress", null);
        params.put("isNoCompressExpress", false);
        // On failure the exception is not passed on or shown; only the route is logged.
        AndroidRouter.open(scheme, host, "/showAvatar", params).call(new Reject() {
            @Override
            public void call(Exception e) {
                printLog(scheme, host, "/showAvatar");
            }
        });
    }
}
