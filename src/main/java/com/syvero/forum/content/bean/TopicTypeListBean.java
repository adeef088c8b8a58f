/*
 * Holder that pairs a long classifyId with its name. It is Serializable, so a whole instance can
 * be put in an Intent, as TopicTypeAddActivity does with the type it just added.
 */
package com.syvero.forum.content.bean;

/**
 * 一个话题类型
 */
public class TopicTypeListBean implements java.io.Serializable {
    private long classifyId;
    private String classifyName;

    public long getClassifyId() {
        return classifyId;
    }

    public void setClassifyId(long classifyId) {
        this.classifyId = classifyId;
    }

    public String getClassifyName() {
        return classifyName;
    }

    public void setClassifyName(String classifyName) {
        this.classifyName = classifyName;
    }
}
