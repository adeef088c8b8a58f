/*
 * Adds an unread count to the feed for a list of my cards, in which marker feed ids stand for the
 * list's special entries rather than for cards.
 */
package com.syvero.toon.business.basicmodule.card.bean;

import com.syvero.toon.router.provider.feed.TNPFeed;

/**
 * One of my cards with the number of its unread messages (-1: unread, count unknown). Feed ids
 * "-1", "-3" to "-6" stand for the entries "all cards", "add", "all", "fold" and "unfold".
 */
public class UnReadFeedBean extends TNPFeed {

    private int unReadCount;

    public int getUnReadCount() {
        return unReadCount;
    }

    public void setUnReadCount(int unReadCount) {
        this.unReadCount = unReadCount;
    }
}
