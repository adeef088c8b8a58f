/*
 * Requests comments and likes for several rss ids in one call, with a fromType string; the list
 * field is an ArrayList, so callers must pass that concrete type, not any List.
 */
package com.syvero.trends.bean.input;

import java.util.ArrayList;
import java.util.List;

/**
 * A request of the content service.
 */
public class CommentLikeByRssInput {
    private ArrayList<String> rssIdList;
    private String fromType;

    public ArrayList<String> getRssIdList() {
        return rssIdList;
    }

    public void setRssIdList(ArrayList<String> rssIdList) {
        this.rssIdList = rssIdList;
    }

    public String getFromType() {
        return fromType;
    }

    public void setFromType(String fromType) {
        this.fromType = fromType;
    }
}
