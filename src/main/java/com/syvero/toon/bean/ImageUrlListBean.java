/*
 * Serializable wrapper around a list of ImageUrlBean. The static of(url) builds a one-entry list
 * with only httpUrl set, and the setter keeps the given list itself.
 */
package com.syvero.toon.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ImageUrlListBean implements Serializable {

    /**
     * Null until set or built by of, so callers of getImageUrlBeans must allow for null.
     */
    private List<ImageUrlBean> imageUrlBeans;

    /**
     * @return the list of the one picture at url, as the picture preview takes it
     */
    public static ImageUrlListBean of(String url) {
        ImageUrlBean image = new ImageUrlBean();
        image.setHttpUrl(url);
        ImageUrlListBean list = new ImageUrlListBean();
        // The list is created before the add because the field starts out null.
        list.setImageUrlBeans(new ArrayList<ImageUrlBean>());
        list.getImageUrlBeans().add(image);
        return list;
    }

    public List<ImageUrlBean> getImageUrlBeans() {
        return imageUrlBeans;
    }

    public void setImageUrlBeans(List<ImageUrlBean> imageUrlBeans) {
        this.imageUrlBeans = imageUrlBeans;
    }
}
