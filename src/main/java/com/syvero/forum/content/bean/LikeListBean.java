package com.syvero.forum.content.bean;

/**
 * 点赞的人列表
 */
public class LikeListBean {

    /**
     * 发出交换名片请求后，这张名片的交换方式：等待对方同意
     */
    public static final Integer EXCHANGE_MODE_TYPE = 2;
}
