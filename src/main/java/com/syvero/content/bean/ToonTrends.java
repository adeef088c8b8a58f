/*
 * Adds two list fields to the Trends entity for a trend's comments and likes; they start null and
 * are stored and returned as given, with no copy.
 */
package com.syvero.content.bean;

import com.syvero.db.dao.entity.Trends;

import java.util.List;

/**
 * A trend of a card's profile page: the Trends row with its loaded comments and likes.
 */
public class ToonTrends extends Trends {
    private List<CommentOutput> commentList;
    private List<LikeOutput> likeList;

    public List<CommentOutput> getCommentList() {
        return commentList;
    }

    public void setCommentList(List<CommentOutput> commentList) {
        this.commentList = commentList;
    }

    public List<LikeOutput> getLikeList() {
        return likeList;
    }

    public void setLikeList(List<LikeOutput> likeList) {
        this.likeList = likeList;
    }
}
