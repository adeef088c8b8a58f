/*
 * Plain event bean with getters and setters only; unset fields stay 0 or null, and a functionType
 * of 0 lies outside the tab numbering that starts at 1.
 */
package com.syvero.toon.common.rxevent;

/**
 * Asks the main screen to update the badge of a bottom tab: functionType is the tab's number
 * counted from 1, type "1" shows cornerCount as a number, any other type a dot.
 */
public class RefreshIndicatorEvent {
    private int cornerCount;
    private String type;
    private int functionType;

    public int getCornerCount() {
        return cornerCount;
    }

    public void setCornerCount(int cornerCount) {
        this.cornerCount = cornerCount;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getFunctionType() {
        return functionType;
    }

    public void setFunctionType(int functionType) {
        this.functionType = functionType;
    }
}
