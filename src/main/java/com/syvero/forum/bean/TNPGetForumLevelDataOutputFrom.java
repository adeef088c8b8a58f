/*
 * Response wrapper holding a list of per-forum level items. The list is null until setList is
 * called, so readers must allow for null.
 */
package com.syvero.forum.bean;

import java.util.List;

/**
 * 等级记录
 */
public class TNPGetForumLevelDataOutputFrom {
    private List<TNPForumLevelItemOutput> list;

    public List<TNPForumLevelItemOutput> getList() {
        return list;
    }

    public void setList(List<TNPForumLevelItemOutput> list) {
        this.list = list;
    }
}
