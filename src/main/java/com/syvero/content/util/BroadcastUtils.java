/*
 * Sends events on the RxBus singleton: a typed ContentPublishEvent for a publish, and for
 * everything else an Intent whose "purpose" extra names the event and whose other extras carry the
 * data. Receivers tell the Intent events apart only by that purpose string, so its spelling must
 * match on both sides.
 */
package com.syvero.content.util;

import android.content.Intent;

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
        // The event carries only the result and sourceCannel; the receiver decides from
        // sourceCannel which lists to refresh.
        ContentPublishEvent event = new ContentPublishEvent();
        event.setResult(result);
        event.setSourceCannel(sourceCannel);
        RxBus.getInstance().send(event);
    }

    /**
     * A like changed on a content (Intent "purpose" broadcaseDoLike on RxBus): the lists of that
     * channel reload the counts.
     */
    public void broadcastDoLike(int sourceChannel, String feedId, String contentId) {
        Intent intent = new Intent();
        // The purpose value is spelled broadcaseDoLike; receivers must compare against exactly
        // this string.
        intent.putExtra("purpose", "broadcaseDoLike");
        intent.putExtra("sourceChannel", sourceChannel);
        intent.putExtra("feedId", feedId);
        intent.putExtra("contentId", contentId);
        RxBus.getInstance().send(intent);
    }

    /**
     * A forum's topic types changed (Intent "purpose" broadcastWithForumClassify on RxBus); status
     * 0 deleted, 1 added, 2 reordered.
     */
    public void broadcastWithForumClassify(String forumId, String classifyIds, String classifyName, String feedId,
                                           int status) {
        Intent intent = new Intent();
        intent.putExtra("purpose", "broadcastWithForumClassify");
        intent.putExtra("forumId", forumId);
        // The classifyIds string goes out under the key classifyId, which is the name receivers
        // must read.
        intent.putExtra("classifyId", classifyIds);
        intent.putExtra("classifyName", classifyName);
        intent.putExtra("feedId", feedId);
        // status is sent as a plain int; 0, 1 and 2 mean deleted, added and reordered.
        intent.putExtra("status", status);
        RxBus.getInstance().send(intent);
    }

    /**
     * A comment was added or deleted in the channel (Intent "purpose" broadcastComment on RxBus).
     */
    public void broadcastComment(int sourceChannel) {
        Intent intent = new Intent();
        intent.putExtra("purpose", "broadcastComment");
        intent.putExtra("sourceChannel", sourceChannel);
        // Only the channel is sent, not which content or comment changed.
        RxBus.getInstance().send(intent);
    }
}
