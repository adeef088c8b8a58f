package com.syvero.content.widget.body.text;

/**
 * Data of the trends and collections screens.
 */
public class MediaBean {
    private String text;
    private String type;
    private String iconId;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIconId() {
        return iconId;
    }

    public void setIconId(String iconId) {
        this.iconId = iconId;
    }
}
