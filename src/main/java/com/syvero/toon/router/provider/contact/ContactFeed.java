/*
 * Adds four String properties to TNPFeed, each passed through unchanged. As a subclass it is also
 * Serializable and a Feed, and it can go wherever a TNPFeed is expected, carrying every base
 * field.
 */
package com.syvero.toon.router.provider.contact;

import com.syvero.toon.router.provider.feed.TNPFeed;

import java.io.Serializable;

public class ContactFeed extends TNPFeed {

    private String myFeedId;
    private String remarkName;
    /**
     * Kept apart from remarkName, and setting one never updates the other, so callers set both
     * together to keep them in step.
     */
    private String remarkNamePinyin;
    private String blackStatus;

    public String getMyFeedId() {
        return myFeedId;
    }

    public void setMyFeedId(String myFeedId) {
        this.myFeedId = myFeedId;
    }

    public String getRemarkName() {
        return remarkName;
    }

    public void setRemarkName(String remarkName) {
        this.remarkName = remarkName;
    }

    public String getRemarkNamePinyin() {
        return remarkNamePinyin;
    }

    public void setRemarkNamePinyin(String remarkNamePinyin) {
        this.remarkNamePinyin = remarkNamePinyin;
    }

    public String getBlackStatus() {
        return blackStatus;
    }

    public void setBlackStatus(String blackStatus) {
        this.blackStatus = blackStatus;
    }
}
