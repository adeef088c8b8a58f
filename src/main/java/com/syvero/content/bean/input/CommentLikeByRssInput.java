package com.syvero.content.bean.input;

import java.util.ArrayList;
import java.util.List;

/**
 * A request of the content service.
 */
public class CommentLikeByRssInput {
    private ArrayList<String> rssIdList;

    public ArrayList<String> getRssIdList() {
        return rssIdList;
    }

    public void setRssIdList(ArrayList<String> rssIdList) {
        this.rssIdList = rssIdList;
    }
}
