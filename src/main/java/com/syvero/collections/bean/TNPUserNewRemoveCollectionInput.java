/*
 * Request body naming the collection entry to remove by its collectId, the same id
 * TNPUserNewCollection carries, together with the owning userId.
 */
package com.syvero.collections.bean;

/**
 * Removes one of the user's collections.
 */
public class TNPUserNewRemoveCollectionInput {
    private String userId;
    private String collectId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCollectId() {
        return collectId;
    }

    public void setCollectId(String collectId) {
        this.collectId = collectId;
    }
}
