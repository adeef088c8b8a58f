/*
 * Asks basicProvider to show a given Fragment class in a page of its own. The title, request code,
 * arguments and activity all go in one parameter map. Nothing comes back to the caller, and a
 * failure only writes an error log.
 */
package com.syvero.toon.business.recommend.chatrecommend.router;

import android.app.Activity;
import android.os.Bundle;

import com.solbeto.router.AndroidRouter;
import com.solbeto.router.Reject;

import java.util.HashMap;

/**
 * 公共模块 (basicProvider): 单独页面里显示一个 Fragment
 */
public class ChatRecommendCommonModuleRouter extends ChatRecommendBaseModuleRouter {

    private static final String TAG = ChatRecommendCommonModuleRouter.class.getSimpleName();
    public final String scheme = "toon";
    public final String host = "basicProvider";

    public void openSingleFragment(Activity activity, String title, int requestCode, Bundle bundle,
                                   Class fragmentClass) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("activity", activity);
        params.put("title", title);
        params.put("requestCode", requestCode);
        params.put("bundle", bundle);
        // A raw Class; nothing here checks that it is a Fragment.
        params.put("fragmentClass", fragmentClass);
        AndroidRouter.open(scheme, host, "/openSingleFragment", params).call(new Reject() {
            @Override
            public void call(Exception e) {
                printErrorLog(TAG, scheme, host, "/openSingleFragment", e);
            }
        });
    }
}
