/*
 * Stores a label's id and name behind accessors, and its count in a field without any.
 */
package com.syvero.toon.router.provider.contact;

import java.io.Serializable;

/**
 * A label (friend group) of my contacts and how many are in it.
 */
public class TNPFriendTag implements Serializable {

    private String tagId;
    private String tagName;
    /**
     * Public and without a getter or setter, so code uses tag.count directly, and it is 0 until
     * assigned. JavaBeans introspection finds properties only through accessors, so count is not
     * one of them.
     */
    public int count;

    public String getTagId() {
        return tagId;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }
}
