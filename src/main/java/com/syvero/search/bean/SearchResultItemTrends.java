/*
 * Search result item carrying one settable string id besides inherited fields.
 */
package com.syvero.search.bean;

public class SearchResultItemTrends extends SearchResultItemBaseType {

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
