/*
 * A list of comment items plus a separate count field. Both start null.
 */
package com.syvero.forum.bean;

import java.util.List;

/**
 * An answer of the content service.
 */
public class CommentResult {
    /**
     * An Integer that may be null. It is stored apart from commentList, so it need not equal the
     * list's size.
     */
    private Integer commentCount;
    private List<CommentItemBean> commentList;

    public Integer getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(Integer commentCount) {
        this.commentCount = commentCount;
    }

    public List<CommentItemBean> getCommentList() {
        return commentList;
    }

    public void setCommentList(List<CommentItemBean> commentList) {
        this.commentList = commentList;
    }
}
