/*
 * Holds one entry of the chat input panel as a plain mutable bean: its title, the two icon names
 * (normal and highlighted), a type name and an index. Fields start as null or 0, and they are set
 * and read only through the accessors, with no checks on their values.
 */
package com.syvero.bean;

/**
 * 聊天输入面板上的一个功能项：标题、图标（普通、高亮）、类型名和位置
 */
public class LJExtensibleMessageInputBean {
    private String title;
    private String normal;
    private String highlight;
    private String typeName;
    private int index;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNormal() {
        return normal;
    }

    public void setNormal(String normal) {
        this.normal = normal;
    }

    public String getHighlight() {
        return highlight;
    }

    public void setHighlight(String highlight) {
        this.highlight = highlight;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
