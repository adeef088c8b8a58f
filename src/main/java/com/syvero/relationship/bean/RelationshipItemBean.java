/*
 * Keeps a menu row's title, icon resource id and arrow flag. They are set once in the constructor
 * and only read after that, since there are no setters.
 */
package com.syvero.relationship.bean;

/**
 * One row of a relationship menu (the invite channels): its text, icon and whether it shows the
 * arrow that leads on.
 */
public class RelationshipItemBean {

    private String title;

    private int iconRes;

    private boolean showArrow;

    public RelationshipItemBean(String title, int iconRes, boolean showArrow) {
        this.title = title;
        this.iconRes = iconRes;
        this.showArrow = showArrow;
    }

    public String getTitle() {
        return title;
    }

    public int getIconRes() {
        return iconRes;
    }

    public boolean isShowArrow() {
        return showArrow;
    }
}
