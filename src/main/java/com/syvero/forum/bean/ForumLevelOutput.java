/*
 * Wraps the list of TNPForumLevelItemOutput entries of a level result; the list is null, not
 * empty, until set.
 */
package com.syvero.forum.bean;

import java.util.List;

/**
 * 小组等级
 */
public class ForumLevelOutput {
    private List<TNPForumLevelItemOutput> levelsList;

    public List<TNPForumLevelItemOutput> getLevelsList() {
        return levelsList;
    }

    public void setLevelsList(List<TNPForumLevelItemOutput> levelsList) {
        this.levelsList = levelsList;
    }
}
