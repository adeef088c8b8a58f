/*
 * object is declared as Object, so readers must cast it according to type. The bean serializes
 * only if the wrapped object does.
 */
package com.syvero.toon.business.recommend.chatrecommend.bean;

import java.io.Serializable;

/**
 * 一条搜索结果：type 为类别（"1" 名片，"2" 通讯录，"3" 群聊，"4" 社区），object 为该类别的数据。
 */
public class ChatRecommendSendCardBean implements Serializable {
    private String type;
    private Object object;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }
}
