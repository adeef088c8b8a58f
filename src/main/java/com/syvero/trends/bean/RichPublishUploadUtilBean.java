/*
 * Pairs a TrendsAddContentInput with an int mSourceCannel so that both travel together. The int
 * reads 0 when unset, and the input is kept by reference.
 */
package com.syvero.trends.bean;

/**
 * 发布一条富文本内容所需: 内容和来源渠道
 */
public class RichPublishUploadUtilBean {
    private TrendsAddContentInput mContentInput;
    private int mSourceCannel;

    public TrendsAddContentInput getmContentInput() {
        return mContentInput;
    }

    public void setmContentInput(TrendsAddContentInput mContentInput) {
        this.mContentInput = mContentInput;
    }

    public int getmSourceCannel() {
        return mSourceCannel;
    }

    public void setmSourceCannel(int mSourceCannel) {
        this.mSourceCannel = mSourceCannel;
    }
}
