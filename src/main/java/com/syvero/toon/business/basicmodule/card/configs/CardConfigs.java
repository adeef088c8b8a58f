/*
 * Holds the constants that card screens share: message-status ints, broadcast action names, key
 * names for passing values, and type codes for picking cards. Nothing here is computed; each value
 * is a literal that senders and receivers must match exactly.
 */
package com.syvero.toon.business.basicmodule.card.configs;

public class CardConfigs {
    //msgStatus未接受
    public static final int ASPECT_MSG_STATUS_NOT_ACCEPT = 0;
    //msgStatus接受
    public static final int ASPECT_MSG_STATUS_ACCEPT = 1;
    //数量刷新通知广播
    public static final String BROADCAST_MAIN_TRENDS_COUNT_REFRESH = "broadcast_main_trends_count_refresh";
    /**
     * Broadcast actions are matched by exact text, so a sender and its receivers must use the same
     * constant.
     */
    public static final String BROADCAST_MESSAGE_COUNT_REFRESH = "broadcast_message_count_refresh";
    public static final String BROADCAST_FORUM_CONTENT_COUNT_REFRESH = "broadcast_forum_content_count_refresh";

    //通用
    public static final String AVATAR_ID = "avatarId";
    public static final String BIG_IMAGE = "bigImage";
    public static final String MSG_ID = "msgId";
    public static final String SEX = "sex";
    public static final String URI = "uri";
    public static final String SHOW_SPOT_MAP = "showSpotMap";

    /**
     * These key names only work while every writer and reader of a value uses the same literal.
     */
    public static final String BEAN = "bean";
    public static final String CONTENT = "content";
    public static final String TITLE = "title";
    public static final String RECOMMEND_FRIEND_SUBTITLE = "interest";//推荐频带过来的签名,键名

    //成为专家选卡
    public static final String CHOOSE_PERSONAL = "1";
    public static final String CHOOSE_ORGANIZATION = "2";
    public static final String CHOOSE_STAFF = "3";

    //进入点击头像卡片类型
    public static final int ENTER_TYPE_PHONE_ADD = 8;
    public static final int ENTER_TYPE_PHONE_ACCEPT = 9;
    public static final int ENTER_TYPE_PHONE_BATCH_ADD = 10;
    //进入选卡页面类型
    public static final int ENTER_TYPE_DYNAMIC_CHOOSE_CARD = 12;
    public static final int ENTER_TYPE_EXPERT_CHOOSE_CARD = 13;

    //选卡模块
    public static final String CHOOSE_CARD_IM_TYPE = "1";
    public static final String CHOOSE_CARD_MAIN_TRENDS_TYPE = "2";
    public static final String CHOOSE_CARD_FORUM_CONTENT_TYPE = "3";
}
