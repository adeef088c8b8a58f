/*
 * Adds only a list of RecommendOutput to ContentBean. The list starts null and is not carried by
 * the inherited parcel methods.
 */
package com.syvero.forum.bean;

import java.util.List;

/**
 * 详情页中的推荐块
 */
public class ContentRecommendViewBean extends ContentBean {
    private List<RecommendOutput> recommend;

    public List<RecommendOutput> getRecommend() {
        return recommend;
    }

    public void setRecommend(List<RecommendOutput> recommend) {
        this.recommend = recommend;
    }
}
