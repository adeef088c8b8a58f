/*
 * Wraps the grid items in a list that starts as an empty ArrayList, so a new object never returns
 * null unless setList(null) is called.
 */
package com.syvero.forum.bean;

import java.util.List;

/**
 * 小组首页的应用与链接
 */
public class ForumMainAppsContent {
    private List<ForumMainAppsItem> list = new java.util.ArrayList<>();

    public List<ForumMainAppsItem> getList() {
        return list;
    }

    public void setList(List<ForumMainAppsItem> list) {
        this.list = list;
    }
}
