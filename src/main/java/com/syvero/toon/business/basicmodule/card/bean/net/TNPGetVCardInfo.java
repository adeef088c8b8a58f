/*
 * A serializable definition of one scene field. CardInfoDBMgr stores it as JSON under its scene id
 * and field id and reads it back in stored order. Every value is a String, flags and sort
 * included, so callers compare or parse them themselves.
 */
package com.syvero.toon.business.basicmodule.card.bean.net;

import java.io.Serializable;

/**
 * One configurable field of a scene's card (its definition), with the card's value once merged.
 */
public class TNPGetVCardInfo implements Serializable {

    private String fieldId;

    private String fieldName;

    private String fieldValue;

    private String viewType;

    private String viewValue;

    /**
     * A flag kept as a String, so it is compared as text, not tested as a boolean.
     */
    private String isRequire;

    /**
     * A pattern held as a String; nothing in this class compiles or applies it.
     */
    private String validateRegex;

    private String userType;

    /**
     * CardInfoDBMgr files a field with a null scene id under the empty string.
     */
    private String sceneId;

    /**
     * A String; CardInfoDBMgr orders stored fields by its own insertion counter, not by this
     * value.
     */
    private String sort;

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

    public String getViewType() {
        return viewType;
    }

    public void setViewType(String viewType) {
        this.viewType = viewType;
    }

    public String getViewValue() {
        return viewValue;
    }

    public void setViewValue(String viewValue) {
        this.viewValue = viewValue;
    }

    public String getIsRequire() {
        return isRequire;
    }

    public void setIsRequire(String isRequire) {
        this.isRequire = isRequire;
    }

    public String getValidateRegex() {
        return validateRegex;
    }

    public void setValidateRegex(String validateRegex) {
        this.validateRegex = validateRegex;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getSceneId() {
        return sceneId;
    }

    public void setSceneId(String sceneId) {
        this.sceneId = sceneId;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }
}
