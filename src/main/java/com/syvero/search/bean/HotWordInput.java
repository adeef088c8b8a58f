/*
 * Input for a hot-word request, holding search type names and a row count. The row count is 0 when
 * never set.
 */
package com.syvero.search.bean;

public class HotWordInput {
    private String searchTypeNames;

    public String getSearchTypeNames() {
        return searchTypeNames;
    }

    public void setSearchTypeNames(String searchTypeNames) {
        this.searchTypeNames = searchTypeNames;
    }

    private int row;

    public int getRow() {
        return row;
    }

    public void setRow(int row) {
        this.row = row;
    }

}
