/*
 * Plain holder for one tag: an integer id, a title, a checked flag, an arbitrary payload object
 * and the TagViews that shows it, all reached through getters and setters.
 */
package com.syvero.toon.common.ui.view.tagListView;

/**
 * 一个标签：id、标题、是否选中、携带的数据和显示它的 View
 */
public class TagListBean {
    private int id;
    private String title;
    private boolean checked;
    private Object obj;
    private TagViews bv;

    /**
     * Leaves id at 0, title and payload null, checked false and no view, so callers fill them in
     * through the setters.
     */
    public TagListBean() {
    }

    public TagListBean(int id, String title) {
        this.id = id;
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public Object getObj() {
        return obj;
    }

    public void setObj(Object obj) {
        this.obj = obj;
    }

    public TagViews getBv() {
        return bv;
    }

    public void setBv(TagViews bv) {
        this.bv = bv;
    }
}
