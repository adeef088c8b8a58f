/*
 * Holds shared constants for the forum content module: intent extra keys, a request code, feed
 * card type ids, the list size limit, the request host and paths, member role strings, a refresh
 * action, a UI delay and has-more flags. The private constructor means the class can't be
 * instantiated. GroupTopicTypeModel reads DOMAIN_GROUPCONTENT and PATH_GET_GROUPCONTENTLIST from
 * here, and its "-1" permission default matches TOURIST.
 */
package com.syvero.forum.content.configs;

public final class ForumContentConfigs {

    //feedId
    public static final String FEEDID = "feedId";
    //群组feedId
    public static final String GROUP_FEEDID = "groupFeedId";
    //群分类id
    public static final String GROUP_TYPE_ID = "groupTypeId";
    //群分类名
    public static final String GROUP_TYPE_NAME = "groupTypeName";
    //群分类排序号
    public static final String GROUP_TYPE_SORT = "groupTypeSort";
    //群名称
    public static final String GROUP_NAME = "groupName";
    //群身份
    public static final String GROUP_IDENTITY = "groupIdentity";

    //已添加的群分类
    public static final String ADDED_TYPE_ITEM = "addedTypeItem";

    //群分类加入的入口
    public static final String GROUP_TYPE_ACTIVITY_SOURCE_CHANNEL = "sourceChannel";

    /**
     * Request code for starting the topic type add screen, so match against it in
     * onActivityResult.
     */
    public static final int REQUEST_CODE_TOPICTYPE_ADD = 1;

    /*****************************
     * 话题Feed分类
     ****************************/
    // 应用卡
    public static final int TYPE_FORUM_APP_FEED = -2;
    /**
     * 信息卡
     */
    public static final int TYPE_FORUM_INFO_FEED = -1;
    /**
     * 置顶卡
     */
    public static final int TYPE_FORUM_TOP_FEED = -3;
    /**
     * 群卡
     */
    public static final int TYPE_FORUM_GROUP_FEED = -4;
    /**
     * 活动卡
     */
    public static final int TYPE_ACTIVITY_FEED = 2;

    /**
     * Card type ids share one int space with the negative types above, so a new type needs a value
     * that no other type uses.
     */
    public static final int TYPE_FORUM_MAIN_FEED = 17;

    public static final int TYPE_FORUM_CREATED_FEED = 18;

    /**
     * 分享卡
     */
    public static final int TYPE_SHARE_CARD_FEED = 19;


    /**
     * 分享网页卡
     */
    public static final int TYPE_SHARE_HTML_FEED = 21;

    /*****************************
     * 话题列表最大条数
     ****************************/
    public static final int TYPE_LIST_MAX_SIZE = 15;

    /**
     * 设置网络请求的域名
     */
    public static final String DOMAIN = "api.groupcontent.syvero.com";
    /**
     * Same host as DOMAIN. GroupTopicTypeModel uses this constant for the content list request.
     */
    public static final String DOMAIN_GROUPCONTENT = "api.groupcontent.syvero.com";


    //获取群组每个分组的内容列表
    public static final String PATH_GET_GROUPCONTENTLIST = "/user/getGroupContentList";
    //添加群分组
    public static final String PATH_ADD_CLASSIFY = "/user/addClassify";
    //删除群分组
    public static final String PATH_DELETE_CLASSIFY = "/user/deleteClassify";
    //获取分组列表
    public static final String PATH_GET_CLASSIFYLIST = "/user/getClassifyList";
    /**
     * Path for saving a new order of classifications, separate from the add and delete paths.
     */
    public static final String PATH_POST_UPDATE_GROUP_TYPE_LIST = "/user/updateClassifyOrder";

    //群成员类型
    public static final String TOURIST_TYPE = "0";
    /**
     * Roles are compared as text. GroupTopicTypeModel stores "-1" as the permission when it finds
     * no card of the current user.
     */
    public static final String TOURIST = "-1";
    public static final String MODERATOR = "1";
    public static final String MANAGER = "2";
    public static final String USER = "3";

    /**
     * Action string for a type refresh. Sender and receiver must use this same value.
     */
    public static final String FORUM_CONTENT_TYPE_REFRESH = "com.syvero.forum.content.TypeRefresh";

    public static final long FORUM_CONTENT_UI_DELAY_TIME = 200;

    //获取用户和群的话题、评论
    public static final String URL_OF_MY_TOPIC = "/user/getContentListByFeedId";                //普通话题
    public static final String URL_OF_MY_TOPIC_REFINE = "/user/getEssentialContentList";        //精华话题
    public static final String URL_OF_MY_COMMENT = "/user/getCommentListByUser";                //评论

    /**
     * Has-more flags: 1 means another page may be requested, and 0 means the list has ended.
     */
    public static final int HAS_MORE_DATA = 1;
    public static final int HAS_NO_MORE_DATA = 0;

    /**
     * The private constructor keeps this class a holder of constants only.
     */
    private ForumContentConfigs() {

    }


}
