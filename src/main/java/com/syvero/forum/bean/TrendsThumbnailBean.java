/*
 * Holder for a group of pictures. total, imgCount and direction are primitive ints that read 0
 * when unset, root is a string, and list holds the TrendsThumbnailBeanItem entries. No field is
 * derived from another, so imgCount and total need not match the list's size.
 */
package com.syvero.forum.bean;

import com.syvero.content.bean.TrendsThumbnailBeanItem;

import java.util.List;

/**
 * Data of the trends and collections screens.
 */
public class TrendsThumbnailBean {
    private int total;
    private int imgCount;
    private int direction;
    private String root;
    private List<TrendsThumbnailBeanItem> list;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getImgCount() {
        return imgCount;
    }

    public void setImgCount(int imgCount) {
        this.imgCount = imgCount;
    }

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public String getRoot() {
        return root;
    }

    public void setRoot(String root) {
        this.root = root;
    }

    public List<TrendsThumbnailBeanItem> getList() {
        return list;
    }

    public void setList(List<TrendsThumbnailBeanItem> list) {
        this.list = list;
    }
}
