package com.syvero.content.util;

import android.app.Activity;
import android.view.View;

import rx.Subscription;

/**
 * Shares a trend of a card's profile page: the trends stream's share (the server records it and
 * gives the link, the share panel opens), without a content id.
 */
public class TrendsShareUtil extends com.syvero.trends.util.TrendsShareUtil {

    /**
     * @param feedId the sharing card
     * @param from   where it is shared from (2 trends)
     */
    public Subscription share(String rssId, String feedId, View view, Activity activity, int from) {
        return share(rssId, null, feedId, view, activity, from);
    }
}
