/*
 * Thin entry point that forwards screen-opening requests to FrameProvider.
 */
package com.syvero.toon.business.frame.mutual;

import android.app.Activity;

import com.syvero.toon.business.frame.provider.FrameProvider;

/**
 * Opens the profile pages' own screens.
 */
public class OpenFrameAssist {

    /**
     * Reports the card reportFeedId from my card myFeedId (type 1 a card, 2 a group).
     */
    public void openReportActivity(Activity activity, String myFeedId, String reportFeedId, String type,
                                   Object reportObject) {
        // A new FrameProvider is made for each call; the arguments are passed through unchanged.
        new FrameProvider().openReportActivity(activity, myFeedId, reportFeedId, type, reportObject);
    }
}
