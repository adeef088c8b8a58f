/*
 * Data holder for one segment of notify text, with a getter and setter per field and no logic. The
 * type is a plain int whose values are not checked here, and every String starts null.
 */
package com.solvotec.im.process.notify;

import android.text.SpannableString;

/**
 * One segment of a notify text: plain text or a link to a feed or url, with its colour.
 */
public class MessageNotifyAttributeBean implements java.io.Serializable {
    private int type;
    private String text;
    private String content;
    private String url;
    private String color;
    /**
     * Transient, so it is skipped during serialization and reads null on a deserialized copy.
     * Callers must rebuild it from the stored fields.
     */
    private transient SpannableString span;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public SpannableString getSpan() {
        return span;
    }

    public void setSpan(SpannableString span) {
        this.span = span;
    }

}
