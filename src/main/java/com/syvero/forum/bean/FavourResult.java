/*
 * Pairs a list of FavourResultBean entries with a like count kept as text. The count is stored on
 * its own and is never derived from the list size.
 */
package com.syvero.forum.bean;

import java.util.List;

/**
 * An answer of the content service.
 */
public class FavourResult {
    private List<FavourResultBean> likeList;
    private String likeCount;

    public List<FavourResultBean> getLikeList() {
        return likeList;
    }

    public void setLikeList(List<FavourResultBean> likeList) {
        this.likeList = likeList;
    }

    public String getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(String likeCount) {
        this.likeCount = likeCount;
    }
}
