/*
 * Holds only the callback interface; the chooser reports the picked card through
 * onFeedCardItemSelected and its closing through onDismiss.
 */
package com.syvero.trends.view;

import com.syvero.toon.router.provider.feed.TNPFeed;

/**
 * Choosing the card the trends are seen as. The card pop-up itself is the web module's
 * WebFeedCardSelect; its caller hears the choice through this callback.
 */
public class FeedCardSelect {

    public interface FeedCardSelectCallBack {

        /**
         * 选择了一张名片
         */
        void onFeedCardItemSelected(TNPFeed feed);

        void onDismiss();
    }
}
