/*
 * A thin front over the workbench PluginClickListener in which both methods pass everything to the
 * inherited initParams. setPluginData passes back the inherited mActivity and mOrgFeedId, so it
 * only swaps the entries and card ids while keeping whatever screen and company the superclass
 * already holds.
 */
package com.syvero.toon.business.frame.utils;

import android.app.Activity;

import java.util.List;

/**
 * Opens what an app entry of my card's page stands for (as the workbench's card pages do), with
 * the entries given all at once or swapped later.
 */
public class PluginClickListener extends com.syvero.toon.business.workbench.utils.PluginClickListener {

    /**
     * @param pluginType the card type of the page ("1" personal, "3" company, "6" staff)
     * @param aspect     how the card is seen ("3": its owner)
     * @param orgFeedId  the company of a staff or company card
     */
    public void setPluginDataView(Activity activity, List<?> plugins, String pluginType, String aspect,
                                  String visitFeedId, String beVisitFeedId, String orgFeedId) {
        initParams(activity, plugins, pluginType, aspect, visitFeedId, beVisitFeedId, orgFeedId);
    }

    /**
     * Swaps the entries, keeping the screen and the company.
     */
    public void setPluginData(List<?> plugins, String pluginType, String aspect, String visitFeedId,
                              String beVisitFeedId) {
        initParams(mActivity, plugins, pluginType, aspect, visitFeedId, beVisitFeedId, mOrgFeedId);
    }
}
