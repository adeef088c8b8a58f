package com.syvero.trends.bean;

import java.util.List;

/**
 * An answer of the content service.
 */
public class CommentResult {
    private String commentCount;
    private List<CommentItemBean> commentList;

    public String getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(String commentCount) {
        this.commentCount = commentCount;
    }

    public List<CommentItemBean> getCommentList() {
        return commentList;
    }

    public void setCommentList(List<CommentItemBean> commentList) {
        this.commentList = commentList;
    }
}
