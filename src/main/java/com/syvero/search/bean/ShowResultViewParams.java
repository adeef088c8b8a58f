/*
 * Read-only value object: the three settings are fixed by the constructor and exposed only through
 * getters.
 */
package com.syvero.search.bean;

/**
 * 显示结果页的参数：结果类别数、是否本地搜索、搜索类型
 */
public class ShowResultViewParams {

    private int typeCount;
    private boolean isLocalSearch;
    private String searchType;

    /**
     * No range check is made, so a zero or negative typeCount is kept as passed.
     */
    public ShowResultViewParams(int typeCount, boolean isLocalSearch, String searchType) {
        this.typeCount = typeCount;
        this.isLocalSearch = isLocalSearch;
        this.searchType = searchType;
    }

    public int getTypeCount() {
        return typeCount;
    }

    public boolean isLocalSearch() {
        return isLocalSearch;
    }

    public String getSearchType() {
        return searchType;
    }
}
