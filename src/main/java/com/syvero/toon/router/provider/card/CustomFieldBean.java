package com.syvero.toon.router.provider.card;

import java.io.Serializable;

public class CustomFieldBean implements Serializable {

    private String fieldId;

    public String getFieldId() {
        return fieldId;
    }

    public void setFieldId(String fieldId) {
        this.fieldId = fieldId;
    }
}
