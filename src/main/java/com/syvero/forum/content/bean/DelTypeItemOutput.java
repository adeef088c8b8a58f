/*
 * Response holder with one primitive long classifyId, which reads 0 when unset.
 */
package com.syvero.forum.content.bean;

/**
 * 删除的话题类型
 */
public class DelTypeItemOutput {
    private long classifyId;

    public long getClassifyId() {
        return classifyId;
    }

    public void setClassifyId(long classifyId) {
        this.classifyId = classifyId;
    }
}
