package com.syvero.forum.configs;

/**
 * 小组帖子用到的内容服务配置
 */
public class TrendsConfig {

    /**
     * 小组内容服务的域名键（点赞列表、点赞数等）
     */
    public static final String DOMAIN_FORUM = "api.groupcontent.syvero.com";

    /**
     * 帖子列表的多图排法：0 按图片数排，1 九宫格
     */
    public static final int THUMBNAIL_TYPE = 1;
}
