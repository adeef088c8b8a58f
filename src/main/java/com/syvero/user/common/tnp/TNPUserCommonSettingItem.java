/*
 * Settings-list row. id and title are fixed by the constructor, and only value can change later;
 * the permission names and the operator route are read-only.
 */
package com.syvero.user.common.tnp;

/**
 * One row of a settings list: what it shows (title, value on the right) and what a tap does: its
 * id picks a screen, or else its operator route (operatorUrl with operatorParams, a String, List
 * or Map) is opened once the permissions it names are granted.
 */
public class TNPUserCommonSettingItem {
    private int id;
    private String title;
    private String value;
    /**
     * No setter or constructor argument fills these three fields, so on a row built in code they
     * stay null and only a deserialized row can carry them.
     */
    private String[] permissionName;
    private String operatorUrl;
    private Object operatorParams;

    public TNPUserCommonSettingItem(int id, String title) {
        this.id = id;
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String[] getPermissionName() {
        return permissionName;
    }

    public String getOperatorUrl() {
        return operatorUrl;
    }

    public Object getOperatorParams() {
        return operatorParams;
    }
}
