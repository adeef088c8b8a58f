/*
 * Carries one feedId and a list of ids for a count query. setIdList keeps the given list object
 * itself, so later changes to it show here.
 */
package com.syvero.forum.bean;

import java.util.List;

/**
 * 点赞数、评论数查询的入参
 */
public class GetLikeCommentNumInput {
    private String feedId;
    private List<String> idList;

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public List<String> getIdList() {
        return idList;
    }

    public void setIdList(List<String> idList) {
        this.idList = idList;
    }
}
