/*
 * Query body for the user's collections of one objectType, sent with userId and userType; all
 * three are Strings and null until set.
 */
package com.syvero.collections.bean;

/**
 * Asks which objects of a type the user has collected.
 */
public class TNPUserFindCollectionInput {
    private String userId;
    private String userType;
    /**
     * Takes one type per query, unlike the comma-separated objectTypes of
     * TNPUserNewGetListCollectionByTypeInput.
     */
    private String objectType;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getObjectType() {
        return objectType;
    }

    public void setObjectType(String objectType) {
        this.objectType = objectType;
    }
}
