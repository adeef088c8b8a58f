/*
 * Asks the feed provider to load an avatar into an ImageView for group chat, forwarding the feed
 * id, card type, image uri, display options and compression settings unchanged in one map.
 */
package com.syvero.forum.router;

import android.widget.ImageView;

import com.syvero.toon.core.utils.toonimageloader.ToonDisplayImageConfig;
import com.solbeto.router.AndroidRouter;

import java.util.HashMap;

public class ForumFeedModuleRouter extends BaseModuleRouter{

    public static final String scheme = "toon";
    public static final String host = "feedProvider";

    private final String path_showAvatar = "/showAvatar";

    public void showAvatarForGroupChat(String feedId, String localCardType, String uri,ImageView showView, ToonDisplayImageConfig options, String compressExpress, boolean isNoCompressExpress) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("feedId", feedId);
        params.put("localCardType", localCardType);
        params.put("uri", uri);
        params.put("showView", showView);
        params.put("options", options);
        params.put("compressExpress", compressExpress);
        // The boolean travels as a boxed value next to compressExpress, and both are sent whatever
        // their values.
        params.put("isNoCompressExpress", isNoCompressExpress);
        // call() is given no Reject, so a failed route writes no log here and this method leaves
        // the view as it was.
        AndroidRouter.open(scheme, host, path_showAvatar, params).call();
    }

}
