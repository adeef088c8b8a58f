/*
 * Pairs a field id with its value. TNPGetListSceneCardResult holds a list of these, and its clone
 * shares the same instances between the copies.
 */
package com.syvero.toon.router.provider.card;

import java.io.Serializable;

public class TNPVCardValue implements Serializable {

    private String fieldId;
    private String fieldValue;

    public String getFieldId() {
        return fieldId;
    }

    public void setFieldId(String fieldId) {
        this.fieldId = fieldId;
    }

    public String getFieldValue() {
        return fieldValue;
    }

    public void setFieldValue(String fieldValue) {
        this.fieldValue = fieldValue;
    }
}
