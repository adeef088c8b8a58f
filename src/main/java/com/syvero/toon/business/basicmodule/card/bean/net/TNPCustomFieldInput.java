/*
 * A serializable request body shared by the create, update and delete calls for one custom field.
 * feedId names the card, fieldId the existing field, and fieldName and fieldValue carry the text.
 */
package com.syvero.toon.business.basicmodule.card.bean.net;

import java.io.Serializable;

/**
 * Request of the custom field calls (create, update, delete) of a card.
 */
public class TNPCustomFieldInput implements Serializable {

    private String feedId;

    /**
     * The same four values that CardCustomFieldBean reads from its wrapped field bean.
     */
    private String fieldId;

    private String fieldName;

    private String fieldValue;

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public String getFieldId() {
        return fieldId;
    }

    public void setFieldId(String fieldId) {
        this.fieldId = fieldId;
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
}
