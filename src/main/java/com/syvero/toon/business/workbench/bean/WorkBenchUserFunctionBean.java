/*
 * Plain holder for one row's view type, label and icon; values are set and read as given, with no
 * defaults beyond 0 and null.
 */
package com.syvero.toon.business.workbench.bean;

/**
 * One row of the workbench's "my functions" list.
 */
public class WorkBenchUserFunctionBean {

    private int viewType;

    private String name;

    private int icon;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
}
