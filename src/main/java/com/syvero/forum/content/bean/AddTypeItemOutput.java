package com.syvero.forum.content.bean;

/**
 * 添加的话题类型
 */
public class AddTypeItemOutput {
    private String classifyId;

    public String getClassifyId() {
        return classifyId;
    }

    public void setClassifyId(String classifyId) {
        this.classifyId = classifyId;
    }
}
