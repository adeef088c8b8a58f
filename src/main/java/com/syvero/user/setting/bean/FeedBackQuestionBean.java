/*
 * Holds one selectable feedback type: a type value, a display name and a select flag.
 * FeedBackAdapter rewrites the flag so that only one bean in its list is set; the flag starts
 * false.
 */
package com.syvero.user.setting.bean;

/**
 * One feedback type to pick (type is sent, name is shown).
 */
public class FeedBackQuestionBean {
    private String type;
    private String name;
    private boolean select;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
