/*
 * Carries big-search request parameters. All nine values are set once in the constructor and only
 * read afterwards, since the class has no setters. Every value, paging included, is a String, so
 * callers must format numbers and comma-join id lists themselves.
 */
package com.syvero.search.bean;

/**
 * 大搜索（/bigSearch/search、/bigSearch/preSearch）的参数
 */
public class GsKeyWordResultInput {

    private String searchTypeNames;
    private String keyword;
    private String feedIds;
    private String userId;
    private String scene;
    /**
     * Paging travels as text. For example, start "20" with rows "10" asks for results 21 to 30,
     * the third page of ten.
     */
    private String start;
    private String rows;
    private String forumFeedIds;
    private String remarkFeedIds;

    /**
     * @param searchTypeNames 搜索类型，逗号分隔
     * @param feedIds         我的名片，逗号分隔
     * @param start           结果起始位置
     * @param rows            每页条数
     * @param forumFeedIds    我加入的小组，逗号分隔
     * @param remarkFeedIds   备注名或名称含关键字的名片，逗号分隔
     */
    public GsKeyWordResultInput(String searchTypeNames, String keyword, String feedIds, String userId, String scene,
                                String start, String rows, String forumFeedIds, String remarkFeedIds) {
        // Arguments are stored without checks, so null or empty strings pass straight through to
        // the getters.
        this.searchTypeNames = searchTypeNames;
        this.keyword = keyword;
        this.feedIds = feedIds;
        this.userId = userId;
        this.scene = scene;
        this.start = start;
        this.rows = rows;
        this.forumFeedIds = forumFeedIds;
        this.remarkFeedIds = remarkFeedIds;
    }

    public String getSearchTypeNames() {
        return searchTypeNames;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getFeedIds() {
        return feedIds;
    }

    public String getUserId() {
        return userId;
    }

    public String getScene() {
        return scene;
    }

    public String getStart() {
        return start;
    }

    public String getRows() {
        return rows;
    }

    public String getForumFeedIds() {
        return forumFeedIds;
    }

    public String getRemarkFeedIds() {
        return remarkFeedIds;
    }
}
