/*
 * Exposes the trends domain key, reused from the content module, and the filter that drops
 * unsupported showType values from the stream.
 */
package com.syvero.trends.config;

/**
 * 动态服务的配置: 域名键和动态流里能显示的动态类型
 */
public class TrendsConfig {

    /**
     * 动态服务的域名键
     */
    public static final String DOMAIN = com.syvero.content.config.TrendsConfig.DOMAIN;

    /**
     * @return 动态流不能显示这种 showType: 只显示动态 (1), 分享 (3, 4, 20) 和推荐 (7 名片, 8 群组)
     */
    public static boolean isDelete(int showType) {
        // True when showType matches none of the six; for example 5 returns true and 8 returns
        // false.
        return showType != 1 && showType != 3 && showType != 4 && showType != 20
                && showType != 7 && showType != 8;
    }
}
