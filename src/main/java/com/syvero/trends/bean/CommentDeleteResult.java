/*
 * Holds the numeric status of the answer as an Integer, so it can be null and needs a check before
 * unboxing.
 */
package com.syvero.trends.bean;

/**
 * An answer of the content service.
 */
public class CommentDeleteResult {
    private Integer status;

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}
