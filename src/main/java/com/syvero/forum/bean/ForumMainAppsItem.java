/*
 * Holds one grid entry: an app id, name, icon, link, a numeric type and an added flag.
 */
package com.syvero.forum.bean;

/**
 * 小组首页宫格中的一项：type 0 固定入口、1 推荐应用、2 注册应用、3 链接
 */
public class ForumMainAppsItem {
    private String appId;
    private String name;
    private String icon;
    private String linkUrl;
    /**
     * A primitive int, so an unset type reads 0, which the class comment lists as a real type;
     * unset and type 0 look the same.
     */
    private int type;
    private boolean isAdd;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * isIsAdd() and isAdd() read the same field. Under JavaBeans naming, isIsAdd() pairs with
     * setIsAdd() as property "isAdd", while isAdd() looks like a separate read-only property
     * "add".
     */
    public boolean isIsAdd() {
        return isAdd;
    }

    public void setIsAdd(boolean isAdd) {
        this.isAdd = isAdd;
    }

    public boolean isAdd() {
        return isAdd;
    }
}
