/*
 * Collects the string keys, flag values and integer codes shared across the forum and group
 * screens, all as static members. The strings serve as keys for passing data and as fixed values
 * for types, sources, roles and modes, so sender and receiver must use the same constant. Integer
 * codes are compared by value, so a new code needs a number that no other constant checked in the
 * same place already holds.
 */
package com.syvero.forum.configs;

public class ForumConfigs {

    /**
     * Not final, like LOCATION_DATA, so any code can reassign it and later readers see the new
     * value.
     */
    public static String CONTACT_FEED_LIST = "contact_feed_list";

    /*分享跳转h5域名*/
    public static final String SHARE_DOMAIN = "share.toon.mobi";

    /**
     * These form their own pair, 0 and 1, separate from the GROUP_LINK code 17 further down.
     */
    public static final int TYPE_GROUP_LINK = 0;
    public static final int TYPE_GROUP_CHAT = 1;

    public static final String TYPE_CLASSIFY = "newType";
    public static final int REQUST_CODE_INVITE_MEMBERS = 8;

    public static final String RESULT_TYPE = "resultType";
    public static final String OPEN_GROUP_SETTING_FOR_H5 = "open_group_setting_for_h5";
    public static final String CREATE_GROUP_RESULT_FOR_H5 = "create_group_result_for_h5";
    public static final int REQUST_CODE_OPEN_CHAT_CREATE_GROUP = 9;
    public static final int REQUST_CODE_ADD_CHAT_GROUP = 10;
    /**
     * ALL_COUNT through BAD_COUNT run from 11 to 15, the same number range as ClOSE_VIEW,
     * GROUP_CHAT_LIST and the codes 16 to 18 after them.
     */
    public static final int ALL_COUNT = 11;
    public static final int IMAGE_COUNT = 12;
    public static final int GOOD_COUNT = 13;
    public static final int MODEL_COUNT = 14;
    public static final int ClOSE_VIEW = 14;
    public static final int BAD_COUNT = 15;
    public static final int GROUP_CHAT_LIST = 15;
    public static final String TYPE_GROUP_NUM = "1";
    public static final int CREATE_GROUP = 16;
    public static final int GROUP_LINK = 17;
    public static final int GROUP_APP = 18;

    /**
     * 进入视图的类型
     */
    public static final int VIEW_LIST_TYPE = 0;
    /**
     * Together with VIEW_LIST_TYPE these form the values 0, 1 and 2; a view type outside them
     * matches none.
     */
    public static final int VIEW_EMPTY_TYPE = 1;
    public static final int VIEW_NONET_TYPE = 2;

    public static final String CREATE_FEED_ID = "createFeedId";
    //来源分类

    public static final String GROUP_SOURCE = "group_source";

    /**
     * SOURCE_TOONCARD through SOURCE_COMPANY_ACCOUNT are the strings "1" to "7"; being strings,
     * they must be compared with equals rather than as ints.
     */
    public static final String SOURCE_TOONCARD = "1";
    public static final String SOURCE_GROUP = "2";
    public static final String SOURCE_ENTERPRISE = "3";
    public static final String SOURCE_COMPANY_ALL = "4";
    public static final String SOURCE_COMPANY_PART = "5";
    public static final String SOURCE_EMPLOYEE = "6";
    public static final String SOURCE_COMPANY_ACCOUNT = "7";

    public static final int REQUEST_AUTH_STAFF = 273;

    public static final String CARD_USE_STATUS_ENABLE = "1";


    /**
     * requestCodeBackground through requestCodeMyTopic take 100 to 121 in declaration order.
     */
    public static final int requestCodeBackground = 100;
    public static final int requestCodeGroupName = 101;
    public static final int requestCodeSpreadTitle = 102;
    public static final int requestCodeGroupSummary = 103;
    public static final int requestCodeMarkSpreadLocation = 104;
    public static final int requestCodeSetSpreadCategory = 105;
    public static final int requestCodeSetJoinMode = 106;
    public static final int requestCodeSelectCard = 107;
    public static final int requestCodeApplySetting = 108;
    public static final int requestCodeShowBlocked = 109;
    public static final int requestCodeShowBlockAdd = 110;
    public static final int requestCodePlugined = 111;
    public static final int requestCodeAddPlugin = 112;
    public static final int requestCodeInvite = 113;
    public static final int requestCodeApply = 114;
    public static final int requestCodeShareTrends = 115;
    public static final int requestCodeCreateForum = 116;
    public static final int requestCodeForumMain = 117;
    public static final int requestCodeReport = 118;
    public static final int requestChangeModerator = 119;
    public static final int requestCodeMyComment = 120;
    public static final int requestCodeMyTopic = 121;
    public static final int requestCodeRecomEvent = 120;
    public static final int requestCodeRecomGroup = 121;
    public static final int requestCodeOtherSetting = 122;
    public static final int requestCodeRegisterApp = 123;
    /**
     * REQ_FROM_CAMERA through REQ_FROM_PHOTOEDIT_FOR_BACKGROUND take 124 to 129 in declaration
     * order, after which REQ_PLUGIN_LIBRARY jumps to 201.
     */
    public static final int REQ_FROM_CAMERA = 124;
    public static final int REQ_FROM_PHOTO = 125;
    public static final int REQ_FROM_CAMERA_FOR_BACKGROUND = 126;
    public static final int REQ_FROM_PHOTO_FOR_BACKGROUND = 127;
    public static final int REQ_FROM_PHOTOEDIT = 128;
    public static final int REQ_FROM_PHOTOEDIT_FOR_BACKGROUND = 129;
    public static final int REQ_PLUGIN_LIBRARY = 201;

    /**
     * REFRESH_FRAME_APP_DATE and REFRESH_GROUP_FRAME_DATE hold the identical string, so anything
     * keyed on one is also keyed on the other.
     */
    public static final String REFRESH_FRAME_APP_DATE = "refresh_group_frame_date";
    public static final String REFRESH_SETTING_CHAT_LIST_DATE="refresh_setting_chat_list_date";
    public static final String REFRESH_SETTING_INFO_DATE="refresh_setting_info_date";
    public static final String REFRESH_GROUP_FRAME_DATE = "refresh_group_frame_date";

    //转场数据交互 数据接收方

    public static final String GROUP_FEED_ID = "groupFeedId";
    /**
     * GROUP_FEED_ID through GROUP_BACKGROUND_URL each hold a string equal to its camel-case field
     * name, so a receiver reading by that literal gets the same entry.
     */
    public static final String GROUP_NAME = "groupName";
    public static final String GROUP_AVATAR = "groupAvatar";
    public static final String GROUP_DESC = "groupDesc";
    public static final String GROUP_INVITE_MEMBERS = "groupInviteMembers";
    public static final String GROUP_BACKGROUND_URL = "groupBackgroundUrl";
    //创建群组的消息来源（0：奇谈用户发起；1：H5用户发起）
    public static final String CREATE_GROUP_FROM_WHERE = "create_group_from_where";
    /**
     * Compared as strings, so a stored int 1 would not equal CREATE_GROUP_FROM_H5.
     */
    public static final String CREATE_GROUP_FROM_H5 = "1";
    public static final String CREATE_GROUP_FROM_TOON = "0";

    public static final String EXTRA_IS_CREATE_GROUP = "is_create_group";
    public static final String IS_CHANGE_GROUP_LEADER = "is_change_group_leader";

    //删除群 返回码
    public static final int RESULT_CODE_BACK = 3047;

    //开群类型
    public static final String TYPE_CREATE_GROUP = "createGroup";

    //获取触屏后的坐标信息
    public static String LOCATION_DATA = "locationData";

    //设置加群类型，0：开放加群；1：审核加群；2：私密群，仅限邀请
    public static final String JOIN_MODE_OPEN = "0";
    /**
     * With JOIN_MODE_OPEN these are the strings "0", "1" and "2"; any other value matches no join
     * mode.
     */
    public static final String JOIN_MODE_APPLY = "1";
    public static final String JOIN_MODE_PRIVACY = "2";

    /**
     * CHANGE_BACKGROUND and CHANGE_HEAD are the strings "1" and "0", so an image-change type must
     * be compared with equals.
     */
    public static final String CHANGE_BACKGROUND = "1";
    public static final String CHANGE_HEAD = "0";

    //退群
    public static final String TYPE = "type";
    public static final String BACK_TITLE = "backTitle";

    //圈子关系  0：匿名  1：版主 2:管理员  3：用户 -1：添加
    public static final String ANONYMOUS = "0";
    //转让圈主/群主
    public static final int SET_MANAGER = 0;
    /**
     * Role values are the strings "0" to "3" plus "-1" for ADD. SET_MANAGER and DELETE, declared
     * among them, are ints 0 and 1 and can never equal any role string.
     */
    public static final String MODERATOR = "1";
    public static final String MANAGER = "2";
    public static final String USER = "3";
    public static final int DELETE = 1;
    public static final String ADD = "-1";

    //圈子关系 0：无状态 1：申请中 2：申请等待
    public static final String APPLY_WAIT = "2";

    //判断是否租民圈子
    public static final String TAG_SCHOOL = "school";

    //sharePreferce
    public static final String FROM_TYPE = "fromType";//通讯录邀请入口所需的智能layout来源

    //查看群组聊天
    public static final String SHOW_GROUP_CHAT = "1";

    //根据信息找到社群feedid的——type值
    public static final String TYPE_FROM = "from";//设置详情type=1，通讯录邀请入口type=3
    public static final String FROM_TYPE_FOR_SHOW = "fromTypeForShow";
    public static final String FROM_TYPE_LAYOUT = "fromTypeLayout";
    public static final String FROM_TYPE_ADD_RECOMMEND_FOR_TOONCARD = "1";
    public static final String FROM_TYPE_ADD_RECOMMEND_FOR_TOONGROUP = "2";
    public static final String FROM_TYPE_ADD_RECOMMEND_FOR_TOONEVENT = "3";
    public static final String FROM_TYPE_ADD_RECOMMEND_FOR_TOONORG = "4";

    public static final String CURRENT_CARD_FEED_ID = "currentCardFeedId";//专门放到sharep里只用来获取当前的名片id


    //从应用市场进入前，cardFeed和通过导航进入添加插件
    public static final String ADDRESS = "address";

    //创建论坛
    public static final int SOCIAL_TYPE_TEXT = 0;
    /**
     * With SOCIAL_TYPE_TEXT these give the consecutive values 0 to 5, so a new kind takes the next
     * free number.
     */
    public static final int SOCIAL_TYPE_PICTURE = 1;
    public static final int SOCIAL_TYPE_MAP = 2;
    public static final int SOCIAL_TYPE_VIDEO = 3;
    public static final int SOCIAL_TYPE_AUDIO = 4;
    public static final int SOCIAL_TYPE_TITLE = 5;

    /**
     * Host name only, with no scheme or path, as with SHARE_DOMAIN; callers build the full address
     * around it.
     */
    public static final String DOMAIN = "api.groupcontent.syvero.com";
    public static final String PERMISSION_TYPE = "permissionType";
    /**
     * Negative, so it cannot clash with any other int constant in this class, all of which are
     * zero or above.
     */
    public static final int USE_SCOPE_CARD_AND_GROUP = -3;
    public static final String BROADCAST_CATEGORY = "broadcastCategory";
    public static final String ENROLL_TYPE = "enrollType";
    public static final String ISDEL = "isDel";
    /**
     * Unlike the camel-case keys around it, this key is the snake-case text bbs_type, which must
     * be matched exactly.
     */
    public static final String BBS_TYPE = "bbs_type";
    /**
     * From here down the codes are scattered rather than sequential, so check the whole class
     * before picking a number.
     */
    public static final int DELETE_GROUP = 12341;
    public static final int requestCodeAddedLink = 6;
    public static final int requestCodeOtherWayAdd = 7;
    public static final int SHOW_DIALOG = 4;
    public static final int UPDATE_IMAGE = 5;
    public static final int requestCodeLocation = 18;
    public static final int CREATE_CARD_FOR_RESULT_PICTURE = 1200;
    public static final int REQUEST_CODE = 3;
    public static final int REQUEST_CODE_CHANGE_CHAR_ID = 1;
    public static final int REQUEST_CODE_IMPORT_CONTACT = 2;
    public static final int APP_REQUESTCODE = 1112;
    public static final int REQUEST_CODE_OPEN_LEVEL = 1;


}
