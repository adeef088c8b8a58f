/*
 * Response holder with the new type's classifyId as a primitive long, which reads 0 if unset.
 */
package com.syvero.forum.content.bean;

/**
 * 添加的话题类型
 */
public class AddTypeItemOutput {
    private long classifyId;

    public long getClassifyId() {
        return classifyId;
    }

    public void setClassifyId(long classifyId) {
        this.classifyId = classifyId;
    }
}
