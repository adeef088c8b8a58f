/*
 * Asks the forumProvider route for a card's permission type in a group and returns it as an
 * Integer, falling back to -1 when the route fails or yields anything but an Integer.
 */
package com.syvero.forum.content.router;

import com.syvero.forum.router.BaseModuleRouter;
import com.solbeto.router.AndroidRouter;
import com.solbeto.router.Reject;

import java.util.HashMap;
import java.util.Map;

public class ForumModuleRouter extends BaseModuleRouter {

    public static final String scheme = "toon";
    public static final String host = "forumProvider";

    public static Integer getPermissionType(String cardFeedId, String groupFeedId) {
        Map<String, Object> params = new HashMap<>();
        params.put("cardFeedId", cardFeedId);
        params.put("groupFeedId", groupFeedId);

        Object data = null;
        try{
            // getValue hands back the route's result; rejections and thrown exceptions are only
            // printed, and they leave data null.
            data = AndroidRouter.open(scheme, host, "/getPermissionType", params).getValue(new Reject() {
                @Override
                public void call(Exception e) {
                    e.printStackTrace();
                }
            });
        }catch(Exception e){
            e.printStackTrace();
        }

        int res = -1;

        try{
            res = Integer.parseInt("-1");
        }catch (NumberFormatException e){
            e.printStackTrace();
        }

        // Only an Integer result replaces -1; null or any other type keeps the fallback.
        if (data instanceof Integer) {
            res = (int) data;
        }

        return res;
    }
}
