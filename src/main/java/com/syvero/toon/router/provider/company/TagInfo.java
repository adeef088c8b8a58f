/*
 * Id and name pair used in StaffCardEntity's interestList and introductionTagList. Both values
 * start as null and are stored as given.
 */
package com.syvero.toon.router.provider.company;

import java.io.Serializable;

public class TagInfo implements Serializable {

    private String tagId;

    public String getTagId() {
        return tagId;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    private String tagName;

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }
}
