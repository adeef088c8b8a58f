/*
 * A wrapper around a list of ForumMainTopsContentItem. The list starts null and is returned
 * exactly as stored.
 */
package com.syvero.forum.bean;

import java.util.List;

/**
 * 置顶帖子标题列表
 */
public class ContentTitleListOutput {
    private List<ForumMainTopsContentItem> titleList;

    public List<ForumMainTopsContentItem> getTitleList() {
        return titleList;
    }

    public void setTitleList(List<ForumMainTopsContentItem> titleList) {
        this.titleList = titleList;
    }
}
