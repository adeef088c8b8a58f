/*
 * Wraps a list of ToonTrends posts under the same field name as GroupContentListOutput; the list
 * is null until set.
 */
package com.syvero.forum.bean;

import java.util.List;

/**
 * 我的帖子、精华帖列表
 */
public class MyTopicBeanOutput {
    private List<ToonTrends> groupContentList;

    public List<ToonTrends> getGroupContentList() {
        return groupContentList;
    }

    public void setGroupContentList(List<ToonTrends> groupContentList) {
        this.groupContentList = groupContentList;
    }
}
