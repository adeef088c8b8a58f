/*
 * Shows dialogs provided by another module: each method sends a parameter map to one router path
 * and passes the button result to a Resolve. Both methods build the same map; the non-cancellable
 * one also adds isNotCancel set to true.
 */
package com.syvero.content.router;

import android.app.Activity;

import com.solbeto.router.AndroidRouter;
import com.solbeto.router.Resolve;

import java.util.HashMap;
import java.util.Map;

public class ViewModuleRouter extends BaseModuleRouter {

    public final String scheme = "toon";
    public final String host = "viewProvider";

    /**
     * 弹出dialog
     */
    public void showDialog(Activity context, String title, String content, String btnLeftContent ,String btnRightContent, Resolve<Integer> resolve) {
        Map<String, Object> param = new HashMap<>();
        // The activity travels in the map under the key context, and the content under the key
        // message.
        param.put("context", context);
        param.put("title", title);
        param.put("message", content);
        param.put("btnLeftContent", btnLeftContent);
        param.put("btnRightContent", btnRightContent);
        AndroidRouter.open(scheme, host, "/dialogUtils", param).call(resolve);
    }

    /**
     * 弹出不可取消的dialog
     */
    public void showDialogNotCancel(Activity context, String title, String content, String btnLeftContent ,String btnRightContent, Resolve<Integer> resolve) {
        Map<String, Object> param = new HashMap<>();
        param.put("context", context);
        param.put("title", title);
        param.put("message", content);
        param.put("btnLeftContent", btnLeftContent);
        param.put("btnRightContent", btnRightContent);
        // This flag is the only difference from showDialog; RichCameraActivity uses this variant
        // for its camera failure dialog.
        param.put("isNotCancel", true);
        AndroidRouter.open(scheme, host, "/dialogUtils", param).call(resolve);
    }
}
