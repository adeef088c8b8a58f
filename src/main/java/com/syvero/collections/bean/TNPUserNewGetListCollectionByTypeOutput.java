package com.syvero.collections.bean;

import java.util.List;

/**
 * An answer of the content service.
 */
public class TNPUserNewGetListCollectionByTypeOutput {
    private List<String> collectList;

    public List<String> getCollectList() {
        return collectList;
    }

    public void setCollectList(List<String> collectList) {
        this.collectList = collectList;
    }
}
