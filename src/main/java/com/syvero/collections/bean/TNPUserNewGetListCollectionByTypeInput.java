/*
 * Request body for one page of collections, paged by collectId. To get the next page, a caller
 * puts the collectId of the last item already shown into endCollectId. For example, a page ending
 * at entry X is followed by a request with endCollectId X.
 */
package com.syvero.collections.bean;

/**
 * A page request of the user's collections: the object types wanted (comma separated, empty for
 * all), the collectId the previous page ended with (empty for the first page) and the page size.
 */
public class TNPUserNewGetListCollectionByTypeInput {
    private String userId;
    private String objectTypes;
    private String endCollectId;
    /**
     * An int, so it is 0 until set; a caller must set it.
     */
    private int limit;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getObjectTypes() {
        return objectTypes;
    }

    public void setObjectTypes(String objectTypes) {
        this.objectTypes = objectTypes;
    }

    public String getEndCollectId() {
        return endCollectId;
    }

    public void setEndCollectId(String endCollectId) {
        this.endCollectId = endCollectId;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }
}
