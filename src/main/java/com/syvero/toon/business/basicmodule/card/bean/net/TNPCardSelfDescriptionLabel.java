package com.syvero.toon.business.basicmodule.card.bean.net;

import java.io.Serializable;

/**
 * One self-description label a card may carry, by sex.
 */
public class TNPCardSelfDescriptionLabel implements Serializable {

    private Integer selfIntroLabelId;

    private String selfIntroLabelName;

    private Integer sex;

    public Integer getSelfIntroLabelId() {
        return selfIntroLabelId;
    }

    public void setSelfIntroLabelId(Integer selfIntroLabelId) {
        this.selfIntroLabelId = selfIntroLabelId;
    }

    public String getSelfIntroLabelName() {
        return selfIntroLabelName;
    }

    public void setSelfIntroLabelName(String selfIntroLabelName) {
        this.selfIntroLabelName = selfIntroLabelName;
    }

    public Integer getSex() {
        return sex;
    }

    public void setSex(Integer sex) {
        this.sex = sex;
    }
}
