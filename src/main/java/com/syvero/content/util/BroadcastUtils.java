package com.syvero.content.util;

import com.syvero.content.bean.output.ContentPublishEvent;
import com.syvero.toon.common.base.RxBus;

/**
 * Tells the screens that a content was published (ContentPublishEvent on RxBus): the trends
 * stream refreshes for channel 0.
 */
public class BroadcastUtils {

    /**
     * @param result       the publish answer
     * @param sourceCannel the channel it was published in
     */
    public void broadcastWithPublish(String feedId, String result, int sourceCannel) {
        ContentPublishEvent event = new ContentPublishEvent();
        event.setResult(result);
        event.setSourceCannel(sourceCannel);
        RxBus.getInstance().send(event);
    }
}
