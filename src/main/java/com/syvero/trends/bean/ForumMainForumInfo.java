package com.syvero.trends.bean;

import java.util.List;

/**
 * Data of the trends and collections screens.
 */
public class ForumMainForumInfo {
    private List<String> list;

    public List<String> getList() {
        return list;
    }

    public void setList(List<String> list) {
        this.list = list;
    }
}
