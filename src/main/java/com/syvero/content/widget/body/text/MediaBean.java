/*
 * Holds one rich-text part as a plain bean: a type code as the class comment lists, its text, and
 * an icon id shown before a medium's text. No value is checked.
 */
package com.syvero.content.widget.body.text;

/**
 * One part of a rich text: its type (0 text, 2 place, 3 video, 4 voice), its text and the icon
 * shown before a medium's text.
 */
public class MediaBean {
    private String text;
    private int type;
    private int iconId;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIconId() {
        return iconId;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }
}
