/*
 * Plain mutable holder of a row footer's state: a liked flag, like and comment counts, and a time
 * kept as a String as given. Unset, it reads as not liked with zero counts and a null time.
 */
package com.syvero.content.bean;

/**
 * Data of the trends and collections screens.
 */
public class FooterBean {
    private boolean praise;
    private int praiseNum;
    private int commentNum;
    private String time;

    public boolean isPraise() {
        return praise;
    }

    public void setPraise(boolean praise) {
        this.praise = praise;
    }

    public int getPraiseNum() {
        return praiseNum;
    }

    public void setPraiseNum(int praiseNum) {
        this.praiseNum = praiseNum;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
