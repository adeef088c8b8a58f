package com.syvero.trends.router;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.solbeto.router.AndroidRouter;
import com.solbeto.router.Reject;
import com.syvero.content.router.BaseModuleRouter;

import java.util.HashMap;

/**
 * Opens a shared link: a toon:// protocol through the module that takes it, any other url in the
 * app's web page.
 */
public class MWapModuleRouter extends BaseModuleRouter {

    private static final String SCHEME = "toon";
    private static final String WEB_ACTIVITY = "com.syvero.toon.apps.view.CommonWebActivity";

    /**
     * @return whether the url is a toon:// protocol
     */
    public boolean isToonProtocal(Activity activity, String url) {
        return !TextUtils.isEmpty(url) && url.startsWith(SCHEME + "://");
    }

    /**
     * Opens the toon:// protocol url.
     */
    public void openUri(Activity activity, final String url) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("activity", activity);
        // The full url is routed, so its own host and path pick the provider; the activity is the
        // only parameter added.
        AndroidRouter.open(url, params).call(new Reject() {
            @Override
            public void call(Exception e) {
                // The url stands in the host slot of the log, with an empty path.
                printLog(SCHEME, url, "");
            }
        });
    }

    /**
     * Opens the url in the app's web page.
     *
     * @param feedId      the card it is seen as
     * @param title       the page's title ("" the page's own)
     * @param requestCode -1: no result wanted
     */
    public void openCommonWeb(Activity activity, String url, String feedId, String title, String appId, int requestCode) {
        // An empty or null url returns before any Intent is built, so no page opens.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent();
        // The activity is named by a string, so a renamed or missing class fails only when the
        // activity is started, with ActivityNotFoundException.
        intent.setClassName(activity, WEB_ACTIVITY);
        intent.putExtra("uri", url);
        intent.putExtra("title", title);
        intent.putExtra("feedId", feedId);
        // A requestCode of 0 or above asks for a result (for example 5 calls
        // startActivityForResult with 5), while -1 starts the page plainly.
        if (requestCode >= 0) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivity(intent);
        }
    }
}
