/*
 * Plain holder for the two tag lists, kept as raw strings; nothing here parses or checks the JSON,
 * so callers decode it and must allow for null.
 */
package com.syvero.db.dao.entity;

/**
 * A company's tag settings for its staff cards: the interest tags and the self-description tags
 * staff may choose from, each a JSON list of tags.
 */
public class OrgTagConfig {

    private String interestTag;

    private String descriptionTag;

    public String getInterestTag() {
        return interestTag;
    }

    public void setInterestTag(String interestTag) {
        this.interestTag = interestTag;
    }

    public String getDescriptionTag() {
        return descriptionTag;
    }

    public void setDescriptionTag(String descriptionTag) {
        this.descriptionTag = descriptionTag;
    }
}
