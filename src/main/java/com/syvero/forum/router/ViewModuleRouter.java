/*
 * Shows a two-button dialog through the view provider and reports the chosen button to the
 * caller's Resolve as an Integer.
 */
package com.syvero.forum.router;

import android.app.Activity;

import com.solbeto.router.AndroidRouter;
import com.solbeto.router.Resolve;

import java.util.HashMap;
import java.util.Map;

/**
 * Routes the forum screens' dialogs to the view provider.
 */
public class ViewModuleRouter extends BaseModuleRouter {

    public final String scheme = "toon";
    public final String host = "viewProvider";

    /**
     * A dialog with two buttons; the button chosen reaches resolve (1 the right one, 2 the left one).
     */
    public void showDialog(Activity context, String title, String content, String btnLeftContent,
                           String btnRightContent, Resolve<Integer> resolve) {
        Map<String, Object> param = new HashMap<>();
        param.put("context", context);
        param.put("title", title);
        // The body text is passed under the key message, not content.
        param.put("message", content);
        param.put("btnLeftContent", btnLeftContent);
        param.put("btnRightContent", btnRightContent);
        // Only a resolve is passed. With no Reject, this method neither logs nor reports a failed
        // route.
        AndroidRouter.open(scheme, host, "/dialogUtils", param).call(resolve);
    }
}
