/*
 * Wraps the ToonTrends posts of a forum post list; the list is null, not empty, until set.
 */
package com.syvero.forum.bean;

import java.util.List;

/**
 * 小组帖子列表
 */
public class GroupContentListOutput {
    private List<ToonTrends> groupContentList;

    public List<ToonTrends> getGroupContentList() {
        return groupContentList;
    }

    public void setGroupContentList(List<ToonTrends> groupContentList) {
        this.groupContentList = groupContentList;
    }
}
