/*
 * Gives the forum screens the share provider's scheme and host and a shareResult hook. shareResult
 * accepts a screen's result and does nothing with it, as its inner comment explains.
 */
package com.syvero.forum.router;

import android.content.Context;
import android.content.Intent;

import com.syvero.content.router.BaseModuleRouter;

/**
 * Routes to the share provider.
 */
public class ShareModuleRouter extends BaseModuleRouter {

    public final String scheme = "toon";
    public final String host = "shareProvider";

    /**
     * 分享页面返回的结果交给分享模块处理
     */
    public void shareResult(Context context, int requestCode, int resultCode, Intent data) {
        // the share panel (CommonSharePanel) hands back no result and no share SDK is in the
        // build: there is nothing to hand a screen's result on to
    }
}
