/*
 * Carries everything a result page needs in one object: the result, the key and scene searched
 * with, and the user's own feedId. All four are set once in the constructor and only read
 * afterwards.
 */
package com.syvero.search.bean;

/**
 * 搜索页交给结果分页（Fragment）的数据：结果、关键字、场景、我的名片
 */
public class ArgumentsBean {

    private GsAllResultBean resultBean;
    private String searchKey;
    private String scene;
    private String myFeedId;

    public ArgumentsBean(GsAllResultBean resultBean, String searchKey, String scene, String myFeedId) {
        this.resultBean = resultBean;
        this.searchKey = searchKey;
        this.scene = scene;
        this.myFeedId = myFeedId;
    }

    public GsAllResultBean getResultBean() {
        return resultBean;
    }

    public String getSearchKey() {
        return searchKey;
    }

    public String getScene() {
        return scene;
    }

    public String getMyFeedId() {
        return myFeedId;
    }
}
