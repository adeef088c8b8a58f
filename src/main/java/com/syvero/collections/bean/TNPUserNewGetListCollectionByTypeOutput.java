/*
 * Answer to TNPUserNewGetListCollectionByTypeInput; the last item's collectId feeds the next
 * request's endCollectId.
 */
package com.syvero.collections.bean;

import java.util.List;

/**
 * A page of the user's collections, newest first; hasMore is 1 while older ones remain.
 */
public class TNPUserNewGetListCollectionByTypeOutput {
    private List<TNPUserNewCollection> collectList;
    /**
     * An int that is 0 when unset, which reads as no further pages.
     */
    private int hasMore;

    public List<TNPUserNewCollection> getCollectList() {
        return collectList;
    }

    public void setCollectList(List<TNPUserNewCollection> collectList) {
        this.collectList = collectList;
    }

    public int getHasMore() {
        return hasMore;
    }

    public void setHasMore(int hasMore) {
        this.hasMore = hasMore;
    }
}
