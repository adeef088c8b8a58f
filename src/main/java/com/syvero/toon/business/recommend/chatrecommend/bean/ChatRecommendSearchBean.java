/*
 * One search result: a category code in dataType paired with a send-card object. The no-argument
 * constructor leaves both fields null until the setters or the two-argument constructor fill them.
 */
package com.syvero.toon.business.recommend.chatrecommend.bean;

import java.io.Serializable;

/**
 * 搜索 需求推荐，搜索结果实体
 */
public class ChatRecommendSearchBean implements Serializable {
    /**
     * data: type={
     * 1：名片
     * 2：论坛
     * 3：群聊
     * 4：通信录
     * <p>
     * object：根据type，刷新相应类别的名片列表
     * }
     */

    private String dataType;
    /**
     * Always typed ChatRecommendSendCardBean, whatever category dataType names. Java serialization
     * of this bean therefore succeeds only if that class is serializable too.
     */
    private ChatRecommendSendCardBean object;

    public ChatRecommendSearchBean() {
    }

    public ChatRecommendSearchBean(String dataType, ChatRecommendSendCardBean object) {
        this.dataType = dataType;
        this.object = object;
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public ChatRecommendSendCardBean getObject() {
        return object;
    }

    public void setObject(ChatRecommendSendCardBean object) {
        this.object = object;
    }
}
