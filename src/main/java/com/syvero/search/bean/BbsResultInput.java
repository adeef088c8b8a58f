/*
 * Request for searching posts in one group. The paging values start and rows are kept as strings,
 * and all fields are fixed in the constructor with getters only, so each page needs a new
 * instance.
 */
package com.syvero.search.bean;

/**
 * 小组内搜帖子的参数：关键字、小组、分页
 */
public class BbsResultInput {

    private String keyword;
    private String bbsFeedId;
    private String start;
    private String rows;

    public BbsResultInput(String keyword, String bbsFeedId, String start, String rows) {
        this.keyword = keyword;
        this.bbsFeedId = bbsFeedId;
        this.start = start;
        this.rows = rows;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getBbsFeedId() {
        return bbsFeedId;
    }

    public String getStart() {
        return start;
    }

    public String getRows() {
        return rows;
    }
}
