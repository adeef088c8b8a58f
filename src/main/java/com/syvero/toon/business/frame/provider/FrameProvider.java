/*
 * Route handlers that turn router calls into screen intents, carrying the feed ids and other
 * arguments as extras under the keys the target screens read. openFrame and openFrameOperator name
 * their activity classes directly. openReportActivity names the report screen only by its class
 * name, so the route still resolves when that screen is not in the build, and it logs instead of
 * crashing.
 */
package com.syvero.toon.business.frame.provider;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.solbeto.annotations.RouterModule;
import com.solbeto.annotations.RouterPath;
import com.solvotec.logger.log.ToonLog;
import com.syvero.toon.business.frame.view.FrameActivity;
import com.syvero.toon.business.frame.view.FrameOperateActivity;
import com.syvero.toon.router.provider.frame.FrameOperateBean;

/**
 * The card profile pages' routes (toon://frameProvider/...): a card's profile page, its "more"
 * menu, and the report of a card.
 */
@RouterModule(host = "frameProvider", scheme = "toon")
public class FrameProvider {

    /**
     * Kept as a string rather than a class reference, so this module compiles without the report
     * screen; if the screen is missing, startActivity throws ActivityNotFoundException, which is
     * caught below.
     */
    private static final String REPORT = "com.syvero.toon.business.frame.view.frame.ReportListActivity";

    public FrameProvider() {
    }

    /**
     * The profile page of the card beVisitFeedId, seen from my card visitFeedId (empty: the
     * card of mine that relates to it).
     */
    @RouterPath("/openFrame")
    public void openFrame(Activity activity, String visitFeedId, String beVisitFeedId, String backTitle) {
        Intent intent = new Intent(activity, FrameActivity.class);
        intent.putExtra(FrameActivity.VISIT_FEED_ID, visitFeedId);
        intent.putExtra(FrameActivity.BE_VISIT_FEED_ID, beVisitFeedId);
        intent.putExtra(FrameActivity.BACK_TITLE, backTitle);
        activity.startActivity(intent);
    }

    /**
     * The "more" menu of the card bean.feedId seen from my card bean.fromFeedId (its answer comes
     * back under requestCode).
     */
    @RouterPath("/openFrameOperator")
    public void openFrameOperator(Activity activity, FrameOperateBean bean, int requestCode) {
        Intent intent = new Intent(activity, FrameOperateActivity.class);
        intent.putExtra(FrameOperateActivity.BEAN, bean);
        // The caller's onActivityResult receives the menu's answer under the same requestCode.
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Reports the card reportFeedId from my card myFeedId.
     */
    @RouterPath("/openReportActivity")
    public void openReportActivity(Activity activity, String myFeedId, String reportFeedId, String type,
                                   Object reportObject) {
        Intent intent = new Intent();
        intent.setClassName(activity, REPORT);
        intent.putExtra("myFeedId", myFeedId);
        intent.putExtra("reportFeedId", reportFeedId);
        intent.putExtra("type", type);
        // A null or non-Serializable reportObject is left out without a warning, and the report
        // then carries no content.
        if (reportObject instanceof java.io.Serializable) {
            intent.putExtra("reportObject", (java.io.Serializable) reportObject);
        }
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToonLog.log_e(FrameProvider.class.getSimpleName(), "no report screen in this build");
        }
    }
}
