/*
 * Pairs a collection entry's collectId with new content text. The collectId field is declared
 * after the content accessors but belongs to the same request.
 */
package com.syvero.collections.bean;

/**
 * A request of the content service.
 */
public class TNPUserNewUpdateCollectionInput {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    private String collectId;

    public String getCollectId() {
        return collectId;
    }

    public void setCollectId(String collectId) {
        this.collectId = collectId;
    }
}
