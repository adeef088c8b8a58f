/*
 * A list item placed at the end of a result list to offer other search categories. The constructor
 * stamps its item type and group index, so it is marked as the footer without further setup.
 */
package com.syvero.search.bean;

import java.util.List;

/**
 * 结果列表结尾的“搜索其他类别”：推荐的搜索类别
 */
public class GsFooterBean extends GsResultCommonBeanImpl {

    /**
     * 列表项类型（搜索结果的类型见 GreatSearchModel.enNumMap）
     */
    public static final int ITEM_TYPE = 100;
    /**
     * 在组中的位置：列表以它结尾即有“搜索其他类别”
     */
    public static final int INDEX_IN_GROUP = -2;

    private List<RecommandSearchType30.RecommendSearchTypeBean> recommendSearchType;

    public GsFooterBean() {
        setItemType(ITEM_TYPE);
        setIndexInGroup(INDEX_IN_GROUP);
    }

    public List<RecommandSearchType30.RecommendSearchTypeBean> getRecommendSearchType() {
        return recommendSearchType;
    }

    /**
     * The setter name does not match the getter. It stores the given list reference as is,
     * including null.
     */
    public void setDatas(List<RecommandSearchType30.RecommendSearchTypeBean> recommendSearchType) {
        this.recommendSearchType = recommendSearchType;
    }
}
