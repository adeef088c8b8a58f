/*
 * Response wrapper whose list holds TopicTypeListBean entries. The list stays null until setList
 * is called.
 */
package com.syvero.forum.content.bean;

import java.util.List;

/**
 * 话题类型列表
 */
public class ObtainTypeListOutput {
    private List<TopicTypeListBean> list;

    public List<TopicTypeListBean> getList() {
        return list;
    }

    public void setList(List<TopicTypeListBean> list) {
        this.list = list;
    }
}
