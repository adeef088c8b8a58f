package com.syvero.forum.content.bean;

/**
 * 删除的话题类型
 */
public class DelTypeItemOutput {
    private String classifyId;

    public String getClassifyId() {
        return classifyId;
    }

    public void setClassifyId(String classifyId) {
        this.classifyId = classifyId;
    }
}
