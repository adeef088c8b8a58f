package com.syvero.content.bean;

/**
 * Data of the trends and collections screens.
 */
public class BodyRecommendContent {
    private String list;

    public String getList() {
        return list;
    }

    public void setList(String list) {
        this.list = list;
    }
}
