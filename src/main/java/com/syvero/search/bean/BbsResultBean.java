/*
 * Holds the posts returned by a search inside one group, reusing the big search's BbsPostBean. The
 * list is null until it is set.
 */
package com.syvero.search.bean;

import java.util.List;

/**
 * 小组内搜帖子（/bbsSearch/searchPost）的结果
 */
public class BbsResultBean {

    private List<GreatSearchKeyWordResult.BbsPostBean> bbsPost;

    public List<GreatSearchKeyWordResult.BbsPostBean> getBbsPost() {
        return bbsPost;
    }

    public void setBbsPost(List<GreatSearchKeyWordResult.BbsPostBean> bbsPost) {
        this.bbsPost = bbsPost;
    }
}
