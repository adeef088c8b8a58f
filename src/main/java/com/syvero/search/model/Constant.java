/*
 * Shared constants for the search module. They cover scene names, media type codes, the row count,
 * four text size levels, integer item type codes (M_*) with matching type strings (P_*), card
 * filter keys with display labels, and screen-transition and refresh codes. VERSION_V is not
 * final, but each SCENE_* constant is final and computed once at class initialization. Reassigning
 * VERSION_V later therefore leaves the scene strings unchanged.
 */
package com.syvero.search.model;

public class Constant {

    /*******版本号*********/

    public static String VERSION_V = "_v3.1";

    /**
     * Concatenation yields values such as "noticeHome_v3.1".
     */
    public static final String SCENE_NOTICEHOME = "noticeHome" + VERSION_V;
    public static final String SCENE_TRENDSHOME = "trendsHome" + VERSION_V;
    public static final String SCENE_HOMEPAGE = "bigSearchHomePage" + VERSION_V;
    public static final String SCENE_FINDHOME = "findHome" + VERSION_V;
    public static final String SCENE_BOOK = "booksHome" + VERSION_V;
    public static final String SCENE_BBS = "bigSearchBBS" + VERSION_V;


    /**
     * Media codes run 1 to 4; first_media_type_video holds the video code 3 as a string.
     */
    public static final int type_first_Media_Content_pic = 1;//图文
    public static final int type_first_Media_Content_map = 2;//地图
    public static final int type_first_Media_Content_video = 3;//视频
    public static final int type_first_Media_Content_audio = 4;//音频
    public static int high_light_pre_index = 1000000;//大搜高亮的标记
    public static String first_media_type_video = "3";
    public static int rows = 20;
    public static String cardType = "3";//地点动态图
    /**
     * Sizes descend 16, 15, 13, 12; the result holders use level1Size for titles and level3Size
     * for subtitles.
     */
    public static int level1Size = 16;
    public static int level2Size = 15;
    public static int level3Size = 13;
    public static int level4Size = 12;

    public static int searchEdtRlPosition = 101;

    /*****这个用来自己封装对象来*/
    public static final int M_GROUP_CHAT_LOCAL = 0;//群聊天
    /**
     * The M_* codes cover 0 through 15 with no gaps, plus 91. Declaration order does not follow
     * value order (M_FAVOURITE 5 precedes M_MY_ACTIVITY 4), so check every value before adding a
     * new code.
     */
    public static final int M_GROUP_LOCAL = 1;//群列表
    public static final int M_CARD_LOCAL = 2;//名片
    public static final int M_CHAT_LOG_LOCAL = 3;//聊天记录
    public static final int M_APP_TOON = 6;//toon应用

    public static final int M_FAVOURITE = 5;//收藏
    public static final int M_MY_ACTIVITY = 4;//我的活动
    public static final int M_MY_TRENDS = 7;//我的动态
    public static final int M_INFORMATION = 12;//我的消息正常
    public static final int M_INFORMATION_POST = 13;//我的消息发布后
    public static final int M_CONTENT = 11;//内容

    public static final int M_BBS = 9;//小组
    public static final int M_BBS_POST = 10;//话题
    public static final int M_BBS_INTIME_SEARCH = 91;


    public static final int M_PLACE = 8;//地点
    public static final int M_HEADER = 14;//头部
    public static final int M_FOOTER = 15;//底部


    /***这个用来获取大搜的类型*/
    public static final String P_GROUP_LOCAL = "group_local";//群列表
    public static final String P_GROUP_CHAT_LOCAL = "group_chat_local";//群聊天
    public static final String P_CARD_LOCAL = "card_local";//名片
    public static final String P_CHAT_LOG_LOCAL = "chatLog_local";//聊天记录
    public static final String P_APP_TOON = "app_toon";//toon应用

    public static final String P_FAVOURITE = "favourite_3.3.4";//收藏

    public static final String P_MY_ACTIVITY = "myActivity";//我的活动
    public static final String P_MY_TRENDS = "myTrends";//我的动态
    public static final String P_INFORMATION = "information";//消息
    /**
     * These two values are comma-joined lists whose first entry is P_INFORMATION.
     */
    public static final String P_INFORMATION_TZ = "information,infomationTz";//通知//系统消息
    public static final String P_INFORMATION_HT = "information,infomationHt";//好友
    public static final String P_INFORMATION_POST = "information_post";//消息发布后
    public static final String P_CONTENT = "content";//内容

    public static final String P_BBS = "bbs";//小组
    public static final String P_BBS_POST = "bbsPost";//话题
    public static final String P_BBS_INTIME_SEARCH = "bbsIntimeSearch";


    public static final String P_PLACE = "place";//地点

    /******跳到大搜首页的跳出动效*/
    public static final int FILTER_TYPE_CARD = 16;//卡片搜索 跳到大搜
    /**
     * FILTER_TYPE_*, MSG_REFRESH and CARD_ORDER_* take 16 through 20, continuing after M_FOOTER 15
     * so none repeats an M_* value.
     */
    public static final int FILTER_TYPE_CONTENT = 17;//内容搜索 跳到大搜

    public static final String CARD_ALL = "all";//全部
    public static final String CARD_CONTACT = "card_contact";//好友
    public static final String CARD_COLLEAGUE = "card_colleague";//同事
    public static final String CARD_CUSTOMER = "card_customer";//客户
    public static final String CARD_COOPERATOR = "card_cooperator";//合作伙伴

    /**
     * Each display label matches the CARD_* key declared in the same position above, from CARD_ALL
     * to CARD_COOPERATOR.
     */
    public static final String CARD_ALL_CZ = "全部";
    public static final String CARD_CONTACT_CZ = "好友";
    public static final String CARD_COLLEAGUE_CZ = "同事";
    public static final String CARD_CUSTOMER_CZ = "客户";
    public static final String CARD_COOPERATOR_CZ = "合作伙伴";
    public static final int CARD_ORDER_REMARK = 19;
    public static final int CARD_ORDER_NAME = 20;

    public static final int MSG_REFRESH = 18;
}
