package com.syvero.trends.util;

/**
 * Tells the draft pipeline that a draft was stored: it publishes it in the background.
 */
public class RxBroadcastUtils {

    public void broadcastDraftPublishEvent(String feedId, String draftId, int sourceCannel) {
        DraftSendRxBusUtil.sendEventAddDraftToDbSuccess(feedId, draftId, sourceCannel);
    }
}
