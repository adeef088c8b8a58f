/*
 * Holds static settings for the content list: a domain key, a mutable recommend flag and a test
 * for which show types a card's page keeps.
 */
package com.syvero.content.config;

/**
 * 内容服务的配置: 域名键和列表里能显示的动态类型
 */
public class TrendsConfig {

    /**
     * 内容 (动态) 服务的域名键
     */
    public static final String DOMAIN = "api.content.example";

    /**
     * 是否显示推荐行 (可能认识的人 / 好友推荐)
     */
    public static boolean mFlagRecommend = true;

    /**
     * @return 名片主页的动态列表不能显示这种 showType (只显示动态和分享)
     */
    public static boolean isDeletePersonal(int showType) {
        // False only for 1, 3, 4 and 20; any other value, 0 included, gives true.
        return showType != 1 && showType != 3 && showType != 4 && showType != 20;
    }
}
