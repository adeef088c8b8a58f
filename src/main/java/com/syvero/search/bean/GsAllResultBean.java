/*
 * Bundles everything one group search gathered: local cards, local forum entries, group chats and
 * chat logs, plus the network keyword result. No field is initialised, so each list and the
 * network result stay null until a setter runs. Readers must check for null, not only for empty.
 */
package com.syvero.search.bean;

import java.util.List;

/**
 * 小组搜索一次的全部结果：本地名片、小组、群聊、聊天记录和网络结果
 */
public class GsAllResultBean {

    private List<GsTNPFeed> targetCardList;
    /**
     * Local forum hits reuse the network result's nested BbsBean type, so local and network forum
     * entries share one shape.
     */
    private List<GreatSearchKeyWordResult.BbsBean> localBBsList;
    private List<GsGroupChatBean2> targetGroupChatList;
    private List<GsChatLogBean> targetChatLogList;
    /**
     * Unlike the local fields above, the network result is kept whole rather than split into
     * lists.
     */
    private GreatSearchKeyWordResult netResult;

    public List<GsTNPFeed> getTargetCardList() {
        return targetCardList;
    }

    public void setTargetCardList(List<GsTNPFeed> targetCardList) {
        this.targetCardList = targetCardList;
    }

    public List<GreatSearchKeyWordResult.BbsBean> getLocalBBsList() {
        return localBBsList;
    }

    public void setLocalBBsList(List<GreatSearchKeyWordResult.BbsBean> localBBsList) {
        this.localBBsList = localBBsList;
    }

    public List<GsGroupChatBean2> getTargetGroupChatList() {
        return targetGroupChatList;
    }

    public void setTargetGroupChatList(List<GsGroupChatBean2> targetGroupChatList) {
        this.targetGroupChatList = targetGroupChatList;
    }

    public List<GsChatLogBean> getTargetChatLogList() {
        return targetChatLogList;
    }

    public void setTargetChatLogList(List<GsChatLogBean> targetChatLogList) {
        this.targetChatLogList = targetChatLogList;
    }

    public GreatSearchKeyWordResult getNetResult() {
        return netResult;
    }

    public void setNetResult(GreatSearchKeyWordResult netResult) {
        this.netResult = netResult;
    }
}
