/*
 * A serializable holder whose field id names the new field; update and delete calls need that id
 * in TNPCustomFieldInput.
 */
package com.syvero.toon.business.basicmodule.card.bean.net;

import java.io.Serializable;

/**
 * Answer of /user/createCustomField: the new field's id.
 */
public class TNPCreateCustomFieldResult implements Serializable {

    private String fieldId;

    public String getFieldId() {
        return fieldId;
    }

    public void setFieldId(String fieldId) {
        this.fieldId = fieldId;
    }
}
