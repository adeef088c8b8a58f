/*
 * Single mutable field with a plain getter and setter; list stays null until set, and the getter
 * hands out the held list itself, so readers check for null.
 */
package com.syvero.content.bean;

import java.util.List;

/**
 * The content (rssContent JSON) of a friend-recommendation row: the recommended cards.
 */
public class BodyRecommendContent {
    private List<BodyRecommendContentItem> list;

    public List<BodyRecommendContentItem> getList() {
        return list;
    }

    public void setList(List<BodyRecommendContentItem> list) {
        this.list = list;
    }
}
