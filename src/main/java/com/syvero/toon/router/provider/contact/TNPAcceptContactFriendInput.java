/*
 * Carries the data for accepting a contact friend: a feedId and title, a friend's feedId, title
 * and userId, and a mobilePhone. It can be built empty and filled through setters, or built in one
 * step with the six-argument constructor.
 */
package com.syvero.toon.router.provider.contact;

import java.io.Serializable;

public class TNPAcceptContactFriendInput implements Serializable {

    private String feedId;
    private String title;
    private String friendFeedId;
    private String friendTitle;
    private String friendUserId;
    private String mobilePhone;


    /**
     * Leaves every field null, for filling through the setters.
     */
    public TNPAcceptContactFriendInput() {
    }

    /**
     * The parameter order differs from the field order, and with six Strings in a row the compiler
     * cannot catch a swap. For example, (a, b, c, d, e, f) sets feedId=a, friendFeedId=b,
     * friendTitle=c, title=d, mobilePhone=e and friendUserId=f.
     */
    public TNPAcceptContactFriendInput(String feedId, String friendFeedId, String friendTitle, String title,
                                       String mobilePhone, String friendUserId) {
        this.feedId = feedId;
        this.friendFeedId = friendFeedId;
        this.friendTitle = friendTitle;
        this.title = title;
        this.mobilePhone = mobilePhone;
        this.friendUserId = friendUserId;
    }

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

    public String getFriendFeedId() {
        return friendFeedId;
    }

    public void setFriendFeedId(String friendFeedId) {
        this.friendFeedId = friendFeedId;
    }

    public String getFriendTitle() {
        return friendTitle;
    }

    public void setFriendTitle(String friendTitle) {
        this.friendTitle = friendTitle;
    }

    public String getFriendUserId() {
        return friendUserId;
    }

    public void setFriendUserId(String friendUserId) {
        this.friendUserId = friendUserId;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }
}
