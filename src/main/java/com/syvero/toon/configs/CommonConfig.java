package com.syvero.toon.configs;

/**
 * 公共配置：页面间传值的 key 和通用常量
 */
public class CommonConfig {
    /**
     * 应用名称
     */
    public static final String APP_NAME = "食上";

    /**
     * 传递联系人 feed 的 key
     */
    public static final String CONTACT_FEED = "contact_feed";

    /**
     * 传递名片视角的 key
     */
    public static final String ASPECT = "aspect";

    /**
     * 传递进入方式的 key
     */
    public static final String ENTER_TYPE = "enter_type";

    /**
     * 生成二维码分享链接的前缀
     */
    public static final String GENERATE_CODE_URL = "http://t.syvero.com/";

    /**
     * 群聊二维码内容的前缀
     */
    public static final String PRE_QRCODE_CHATGROUP_MSG = "toon://chatgroup?";

    /**
     * 当前主题状态，退出登录时清空
     */
    public static String THEME_STATUS = "";
}
