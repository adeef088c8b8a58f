/*
 * Holds one custom field of a card: the feedId it belongs to and the field's id, name and value,
 * all Strings stored and returned unchanged and null until set. TNPGetListSceneCardResult keeps a
 * list of these, and its clone shares these same instances between the copies.
 */
package com.syvero.toon.router.provider.card;

import java.io.Serializable;

public class TNPCustomFieldListBean implements Serializable {

    private String feedId;
    private String fieldName;
    private String fieldValue;

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public String getFieldValue() {
        return fieldValue;
    }

    public void setFieldValue(String fieldValue) {
        this.fieldValue = fieldValue;
    }

    private String fieldId;

    public String getFieldId() {
        return fieldId;
    }

    public void setFieldId(String fieldId) {
        this.fieldId = fieldId;
    }
}
