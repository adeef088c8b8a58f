/*
 * The list is kept as given, not copied, so later changes made by the caller show here. The bean
 * serializes only if the list and its elements do.
 */
package com.syvero.toon.business.recommend.chatrecommend.bean;

import java.io.Serializable;
import java.util.List;

/**
 * "更多"搜索结果页的数据：搜索词和同一类别的全部结果。
 */
public class ChatRecommendMoreSearchBean implements Serializable {
    private String keySearch;
    private List<ChatRecommendSearchBean> moreBeans;

    public String getKeySearch() {
        return keySearch;
    }

    public void setKeySearch(String keySearch) {
        this.keySearch = keySearch;
    }

    public List<ChatRecommendSearchBean> getMoreBeans() {
        return moreBeans;
    }

    public void setMoreBeans(List<ChatRecommendSearchBean> moreBeans) {
        this.moreBeans = moreBeans;
    }
}
