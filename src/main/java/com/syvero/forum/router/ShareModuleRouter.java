package com.syvero.forum.router;

import android.content.Context;
import android.content.Intent;

import com.solbeto.router.AndroidRouter;
import com.syvero.content.router.BaseModuleRouter;

import java.util.HashMap;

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
        HashMap<String, Object> params = new HashMap<>();
        params.put("context", context);
        params.put("requestCode", requestCode);
        params.put("resultCode", resultCode);
        params.put("data", data);
        AndroidRouter.open(scheme, host, "/shareResult", params).call();
    }
}
