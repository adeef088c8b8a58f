/*
 * A serializable holder of one label as the server sends it. The id and the sex are boxed
 * Integers, so either may be null when absent, where an int would read 0.
 */
package com.syvero.toon.business.basicmodule.card.bean.net;

import java.io.Serializable;

/**
 * One self-description label a card may carry, by sex.
 */
public class TNPCardSelfDescriptionLabel implements Serializable {

    private Integer selfIntroLabelId;

    private String name;

    private Integer sex;

    public Integer getSelfIntroLabelId() {
        return selfIntroLabelId;
    }

    public void setSelfIntroLabelId(Integer selfIntroLabelId) {
        this.selfIntroLabelId = selfIntroLabelId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getSex() {
        return sex;
    }

    public void setSex(Integer sex) {
        this.sex = sex;
    }
}
