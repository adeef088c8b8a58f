/*
 * Holds limit numbers in public fields that subclasses inherit unchanged. count and count_max
 * start at -1, and count_min starts at 0.
 */
package com.syvero.trends.bean;

import java.io.Serializable;

/**
 * 富文本编辑某类内容 (文字段, 图片, 位置) 的数量上限
 */
public class RichEditCountLimit implements Serializable {

    /**
     * 最多几个, -1 不限
     */
    public int count = -1;

    /**
     * 最少几个
     */
    public int count_min;

    /**
     * 最多几个 (另一种写法)
     */
    public int count_max = -1;

    /**
     * count_max can only be changed by writing the public field, and count_min has no accessor at
     * all.
     */
    public int getCount_max() {
        return count_max;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
