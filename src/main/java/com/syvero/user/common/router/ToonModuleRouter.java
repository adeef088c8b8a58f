/*
 * Opens the main screen through one of two mainProvider routes, passing the context and an
 * optional bundle.
 */
package com.syvero.user.common.router;

import android.content.Context;
import android.os.Bundle;

import com.solbeto.router.AndroidRouter;

import java.util.HashMap;
import java.util.Map;

/**
 * Opens the main screen through mainProvider.
 */
public class ToonModuleRouter {

    public final String scheme = "toon";
    public final String host = "mainProvider";
    private final String path_openMainActivityForAnim = "/openMainActivityForAnim";
    private final String path_openMainActivityForBundle = "/openMainActivityForBundle";

    /**
     * 打开主页面；isAnim为true时清空任务栈并带切换动画
     */
    public void openMainActivityForAnim(Context context, Bundle bundle, boolean isAnim) {
        Map<String, Object> params = new HashMap<>();
        params.put("context", context);
        params.put("bundle", bundle);
        // isAnim only picks the path and the parameter map is the same for both; for example,
        // false sends it to /openMainActivityForBundle.
        AndroidRouter.open(scheme, host, isAnim ? path_openMainActivityForAnim : path_openMainActivityForBundle, params).call();
    }
}
