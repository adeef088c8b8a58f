package com.syvero.toon.message.chat.ipanel;

import android.graphics.drawable.Drawable;

/**
 * An extra item of the chat input panel: title, type, url, icons (normal and highlighted urls) and
 * the drawable built from them.
 */
public class ExtensibleMessageInputBean implements java.io.Serializable {
    private String title;
    private String typeName;
    private String url;
    private String normal;
    private String highlight;
    private transient Drawable selectorDrawable;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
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

    public Drawable getSelectorDrawable() {
        return selectorDrawable;
    }

    public void setSelectorDrawable(Drawable selectorDrawable) {
        this.selectorDrawable = selectorDrawable;
    }

}
