/*
 * Bundles what a group post result page needs, namely the result, the search key and the group
 * feedId. All are set once in the constructor and then only read.
 */
package com.syvero.search.bean;

/**
 * 小组内搜帖子的结果页交给分页（Fragment）的数据：结果、关键字、小组
 */
public class FBbsArgBean {

    private BbsResultBean resultBean;
    private String searchKey;
    private String bbsFeedId;

    public FBbsArgBean(BbsResultBean resultBean, String searchKey, String bbsFeedId) {
        this.resultBean = resultBean;
        this.searchKey = searchKey;
        this.bbsFeedId = bbsFeedId;
    }

    public BbsResultBean getResultBean() {
        return resultBean;
    }

    public String getSearchKey() {
        return searchKey;
    }

    public String getBbsFeedId() {
        return bbsFeedId;
    }
}
