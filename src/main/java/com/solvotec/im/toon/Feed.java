/*
 * JCE struct of two optional strings, feedId at tag 0 and userId at tag 1, both empty by default.
 * writeTo skips a null field, readFrom reads each tag as optional, and display and equals cover
 * the same two fields.
 */
package com.solvotec.im.toon;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * One card mentioned (@) in a message: the card's feedId and the userId behind it (BizMsg tag 18).
 */
public final class Feed extends JceStruct {
    public String feedId = "";
    public String userId = "";

    public Feed() {
    }

    public Feed(String feedId, String userId) {
        this.feedId = feedId;
        this.userId = userId;
    }

    public String getFeedId() {
        return this.feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String className() {
        return "Toon.Feed";
    }

    @Override
    public void display(StringBuilder sb, int level) {
        JceDisplayer _ds = new JceDisplayer(sb, level);
        _ds.display(this.feedId, "feedId");
        _ds.display(this.userId, "userId");
    }

    public boolean equals(Object o) {
        Feed t = (Feed) o;
        return JceUtil.equals(this.feedId, t.feedId)
                && JceUtil.equals(this.userId, t.userId);
    }

    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
            assert (false);
        }
        return o;
    }

    /**
     * Both tags are optional; a null id is left out of the stream.
     */
    public void writeTo(JceOutputStream os) {
        // Only null is skipped; an empty string is still written under its tag.
        if (null != this.feedId) {
            os.write(this.feedId, 0);
        }
        if (null != this.userId) {
            os.write(this.userId, 1);
        }
    }

    public void readFrom(JceInputStream is) {
        // Tags are read in ascending order, as writeTo writes them; false marks each as not
        // required, so a stream lacking either tag still parses.
        this.feedId = is.readString(0, false);
        this.userId = is.readString(1, false);
    }
}
