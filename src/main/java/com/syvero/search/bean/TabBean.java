/*
 * Immutable tab descriptor: name, enlishName and sort are fixed at construction.
 */
package com.syvero.search.bean;

/**
 * 搜索结果的一个分类标签：中文名、英文类型、排序
 */
public class TabBean {

    private String name;
    private String enlishName;
    /**
     * Ordering key held as given; this class compares nothing itself.
     */
    private int sort;

    public TabBean(String name, String enlishName, int sort) {
        this.name = name;
        this.enlishName = enlishName;
        this.sort = sort;
    }

    public String getName() {
        return name;
    }

    public String getEnlishName() {
        return enlishName;
    }

    public int getSort() {
        return sort;
    }

    @Override
    public String toString() {
        // For name "Apps" and enlishName "app" this yields "Apps(app)"; a null part prints as
        // "null".
        return name + "(" + enlishName + ")";
    }
}
