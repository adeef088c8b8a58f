/*
 * Builds explicit intents that name the recommend screens by class name inside the caller's own
 * package, fills in the extras each screen reads, and starts them through one shared helper. The
 * helper first asks the package manager whether the named screen resolves. When it does not, the
 * call only logs the component and returns, so callers get neither an exception nor a result.
 */
package com.syvero.toon.business.recommend.mutual;

import android.app.Activity;
import android.content.Intent;

import com.solvotec.logger.log.ToonLog;
import com.syvero.toon.router.provider.app.TNPRecommendOutput;

/**
 * Opens the recommend module's screens by class name with the extras they read. The screens to
 * add a recommendation and to edit its reason are not in the first commit: the call logs and
 * opens nothing.
 */
public class OpenRecommendAssist {

    private static final String TAG = OpenRecommendAssist.class.getSimpleName();
    /**
     * Package prefix that the simple class names are appended to. Screens are bound by name only,
     * so a renamed or moved screen shows up only through the resolve check in start.
     */
    private static final String VIEW = "com.syvero.toon.business.recommend.view.";

    public void openAddRecommend(Activity activity, String instanceId) {
        Intent intent = new Intent().setClassName(activity, VIEW + "AddRecommendActivity");
        intent.putExtra("instanceId", instanceId);
        // A request code of -1 makes startActivityForResult act like a plain start, so no result
        // ever comes back from this screen.
        start(activity, intent, -1);
    }

    public void openRecommendAuditInfo(Activity activity, TNPRecommendOutput item, String recommendId,
                                       String feedId, String instanceId, String reason, String backTitle,
                                       int requestCode) {
        Intent intent = new Intent().setClassName(activity, VIEW + "RecommendAuditInfoActivity");
        intent.putExtra("item", item);
        intent.putExtra("recommendId", recommendId);
        intent.putExtra("feedId", feedId);
        intent.putExtra("instanceId", instanceId);
        intent.putExtra("reason", reason);
        intent.putExtra("backTitle", backTitle);
        start(activity, intent, requestCode);
    }

    private static void start(Activity activity, Intent intent, int requestCode) {
        // resolveActivity returns null when no activity matches the component; returning here
        // avoids the ActivityNotFoundException that starting it would throw.
        if (activity.getPackageManager().resolveActivity(intent, 0) == null) {
            ToonLog.log_e(TAG, "screen not in this build: " + intent.getComponent());
            return;
        }
        activity.startActivityForResult(intent, requestCode);
    }
}
