/*
 * Answer to TNPUserFindCollectionInput: a list of TNPUserNewCollection items that is null until
 * set, so a reader checks for null before iterating.
 */
package com.syvero.collections.bean;

import java.util.List;

/**
 * The user's collections of the type asked for (objectId and collectId of each).
 */
public class TNPUserFindCollectionOutput {
    private List<TNPUserNewCollection> collectList;

    public List<TNPUserNewCollection> getCollectList() {
        return collectList;
    }

    public void setCollectList(List<TNPUserNewCollection> collectList) {
        this.collectList = collectList;
    }
}
