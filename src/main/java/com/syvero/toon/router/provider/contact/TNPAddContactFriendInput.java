/*
 * Carries a request to add friends from a list of phone contacts: a feedId, title, mobilePhone,
 * addComment, a fromWhere code and a list of MobileContactSetBean entries, each holding one
 * contact's mobilePhone, mobileNick and userId. The outer mobilePhone and each entry's mobilePhone
 * are separate fields. All accessors pass values through unchanged.
 */
package com.syvero.toon.router.provider.contact;

import java.io.Serializable;
import java.util.List;

public class TNPAddContactFriendInput implements Serializable {

    private String feedId;
    private String title;
    private String mobilePhone;
    private String addComment;
    /**
     * An int, so an unset fromWhere reads as 0 and cannot be told apart from an explicit 0.
     */
    private int fromWhere;
    private List<MobileContactSetBean> mobileContactSet;

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public String getAddComment() {
        return addComment;
    }

    public void setAddComment(String addComment) {
        this.addComment = addComment;
    }

    public int getFromWhere() {
        return fromWhere;
    }

    public void setFromWhere(int fromWhere) {
        this.fromWhere = fromWhere;
    }

    public List<MobileContactSetBean> getMobileContactSet() {
        return mobileContactSet;
    }

    /**
     * Keeps the caller's list by reference, and null and an empty list stay distinct.
     */
    public void setMobileContactSet(List<MobileContactSetBean> mobileContactSet) {
        this.mobileContactSet = mobileContactSet;
    }

    /**
     * Static nested, so entries are made without an outer instance, as new
     * TNPAddContactFriendInput.MobileContactSetBean(). It implements Serializable itself, which
     * serializing the outer object's list requires.
     */
    public static class MobileContactSetBean implements Serializable {
        private String mobilePhone;
        private String mobileNick;
        private String userId;

        public String getMobilePhone() {
            return mobilePhone;
        }

        public void setMobilePhone(String mobilePhone) {
            this.mobilePhone = mobilePhone;
        }

        public String getMobileNick() {
            return mobileNick;
        }

        public void setMobileNick(String mobileNick) {
            this.mobileNick = mobileNick;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }
}
