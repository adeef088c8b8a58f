/*
 * Starts the company module's screens from a caller's activity. It passes the card's feed id under
 * the FEED_ID extra, which the receiving presenters read back in onIntentInit. The other-link-way
 * entry point starts nothing.
 */
package com.syvero.toon.business.company.mutual;

import android.app.Activity;
import android.content.Intent;

import com.solvotec.logger.log.ToonLog;
import com.syvero.toon.business.company.view.StaffBasicInfoActivity;
import com.syvero.toon.router.provider.app.OrgAdminEntity;

/**
 * Opens the company module's screens.
 */
public class OpenCompanyAssist {

    /**
     * Key shared by sender and receiver: ComInfoApplyPresenter and StaffBasicInfoPresenter read
     * the feed id back with this same key.
     */
    public static final String FEED_ID = "feedId";

    /**
     * The other ways to reach the company or staff card (a screen not in this build: only logged).
     *
     * @param cardType 1 staff card, 2 company card
     */
    public void openCompanyOtherLinkWayActivity(Activity activity, String feedId, OrgAdminEntity entity,
                                                int source, int cardType) {
        ToonLog.log_e(OpenCompanyAssist.class.getSimpleName(),
                "no screen for the other contact ways of " + feedId + " in this build");
    }

    /**
     * Edits the staff card's basic info.
     */
    public void openStaffBasicInfo(Activity activity, String feedId) {
        Intent intent = new Intent(activity, StaffBasicInfoActivity.class);
        // Without this extra the edit screen's presenter would fetch with a null feed id.
        intent.putExtra(FEED_ID, feedId);
        activity.startActivity(intent);
    }
}
