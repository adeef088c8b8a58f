/*
 * Holds one custom card field as an id, a name and a value, all as text. Each starts null and is
 * set only through its setter, and the class ties none of them together.
 */
package com.syvero.toon.router.provider.card;

import java.io.Serializable;

public class CustomFieldBean implements Serializable {

    private String fieldValue;

    private String fieldName;

    private String fieldId;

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
