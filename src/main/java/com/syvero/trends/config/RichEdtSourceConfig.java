package com.syvero.trends.config;

/**
 * 富文本编辑来源渠道配置
 */
public class RichEdtSourceConfig {
    /**
     * 默认值
     */
    public static final int SOURCE_DEFAULT = -1;
    /**
     * 动态渠道
     */
    public static final int SOURCE_TRENDS = 0;
    /**
     * 论坛渠道
     */
    public static final int SOURCE_FORUM = 1;
    /**
     * 同事渠道
     */
    public static final int SOURCE_COLLEAGUES = 2;
    /**
     * 动态订阅源
     */
    public static final int SOURCE_TRENDS_SUBSCRIBE = 3;
}
