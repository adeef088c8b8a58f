/*
 * Holds the shared constants of the frame screens: request and result codes, negative command ids,
 * link-kind numbers, relation statuses, visibility scopes and string-coded enum values. Callers
 * match values they receive against these fields, so a value can only be changed together with
 * every place that produces it. The final int and String fields are compile-time constants that
 * get copied into the classes using them, so changing one means rebuilding those classes too.
 */
package com.syvero.toon.business.frame.config;

public class FrameConfig {

    //请求码
    public static final int REQUEST_CODE_MORE_INFO = 100; // 从frame页面打开更多资料
    public static final int REQUEST_CODE_OTHER_LINK = 101; // 从详情页返回frame页面，里面含有其他链接数据
    public static final int REQUEST_CODE_OPEN_PLUGIN = 102; // frame页面点击卡片插件，打开插件加载页面
    public static final int REQUEST_CODE_OPEN_APP = 103; // 从frame页面打开app页面
    public static final int REQUEST_CODE_OPEN_EVENT = 104; // 从frame页面根据套内链接打开事务
    public static final int REQUEST_CODE_EDIT_BASECONTENT = 105; // 编辑基本资料返回
    public static final int REQUEST_CODE_ADD_INSTEREST = 106; // 添加兴趣标签返回
    public static final int REQUEST_CODE_EDIT_CUSTOM_FIELD = 107; // 编辑自定义字段
    public static final int REQUEST_CODE_ADD_CUSTOM_FIELD = 108; // 添加自定义字段
    public static final int REQUEST_CODE_ENTER_AUTH = 109; // 去信息录入页面进行认证
    public static final int REQUEST_CODE_SERVICE_ITEM = 110; // 从frame页面点击服务项跳转
    public static final int REQUEST_CODE_OPEN_LINK = 111; // 从企业信息详情页的外链打开对应的url
    public static final int REQUEST_CODE_SYSTEM_SPEC = 10006;  //从相册打开公用的resultCode

    public static final int REQUEST_CODE_RIGHT_ICON_OPERATER = 500;  //点击frame页面右上角菜单选项按钮，执行操作

    public static final int REQUEST_CODE_REMARK = 1001;  //设置备注,跳转到备注页面标志

    // 返回码
    public static final int RESULT_CODE_REFRESH = 12315; //frame页面刷新数据后返回码

    /**
     * Some ids share a value: CUSTOMER and ID_TELL_US are both -10, and ID_SHARE and WORKER are
     * both -11. Two such constants cannot both be case labels in one switch, since duplicate
     * labels do not compile, and an equality test cannot tell them apart.
     */
    public static final int CUSTOMER = -10;//客户卡类型
    public static final int ID_OPEN_EVENT = -6;
    public static final int ID_ANNOUNCEMENT = -7;
    public static final int ID_RECOMMEND_CARD = -5;
    public static final int ID_TELL_US = -10;
    public static final int ID_SHARE = -11; //扫一扫/分享名片/找群上的‘分享’命令字
    public static final int ID_COMPANY_SET = -12;//企业名片命令字，修改企业背景墙配置
    public static final int ID_STAFF_COMPANY = -13; // 员工名片上企业的命令字
    public static final int ID_DYNAMIC = -14;  //员工、企业名片上我的动态的命令字
    public static final int CARD = -8;
    public static final int GROUP = -9;
    public static final int WORKER = -11;

    //链接种类
    public static final int CHAT_SINGLE_MSG = 52;      //单聊
    public static final int CHAT_GROUP_MSG = 53;       //群聊

    // 其他链接类型 -- 网页  电话  邮件   地址
    public static final int OTHER_LINK_WEBSITE = 83;  //套外链接类型：网页
    /**
     * Phone, email and address links come in parallel variants. Phone is 4 plain, 77 staff and 58
     * company; email is 6, 78 and 59; address is 7 plain and 57 company. Code that builds a link
     * must pick the variant for its card type.
     */
    public static final int OTHER_LINK_PHONE = 4;    //创建打电话的套内其他链接种类  类型
    public static final int OTHER_STAFF_LINK_PHONE = 77;  //uri添加电话号码字段标志
    public static final int OTHER_COMPANY_LINK_PHONE = 58;    //创建企业打电话的套内其他链接种类  类型
    public static final int OTHER_LINK_EMAIL = 6;  //创建发邮件的套内其他链接种类
    public static final int OTHER_STAFF_LINK_EMAIL = 78;   //uri添加邮箱字段标志
    public static final int OTHER_COMPANY_LINK_EMAIL = 59;   //创建企业发邮件的套内其他链接种类
    public static final int OTHER_LINK_ADDRESS = 7;         //套外链接类型：地址
    public static final int OTHER_COMAPNY_LINK_ADDRESS = 57; //创建定位的套内其他链接种类


    /**
     * Unlike every other field here it is not final, so it is one mutable static shared by all
     * readers in the process. Its current value is read at run time rather than copied into
     * callers.
     */
    public static int CLOSE_DISTURB = 0;

    //当关注的feedid是加上关注时feedid  人传给frame
    public static final int STATUS_DEFAULT = -1;
    //好友  黑名单
    public static final int STATUS_BLACKLIST = 1;
    //还是好友 黑名单 免打扰
    public static final int STATUS_STATUS_BLACKLIST_NODISTURBING = 3;
    /*****对于两个人的可见状态*******/
    //对方拉黑
    public static final int STATUS_BY_BLACKLIST = 4;
    //Colleague
    public static final int STATUS_COLLEAGUE = 5;

    // 代码定义
    public static final int AF = 1;
    public static final int CF = 2;
    public static final int FF = 3;
    public static final int SF = 4;

    /**
     * This is a boxed Long. -300 lies outside the range the Long cache reuses (-128 to 127), so
     * compare it with equals or after unboxing, because == may compare two objects holding the
     * same value. APP_ADD_CODE is the same number as an int.
     */
    public static final Long APP_ADD_ID = (long) -300;
    public static final int APP_ADD_CODE = -300;

    public static final int BEHAVIOR_CHANGE_HEIGHT = 30;

    public static final String EVENT_URL = "event_url";
    public static final String EVENT_URL_NOGROUP = "event_url_no_group";
    public static final String EVENT_URL_GROUP = "event_url_group";
    public static final String EVENT_URL_P100 = "event_url_p100";
    public static final String EVENT_URL_T200 = "event_url_t200";
    public static final String REPORT_URL = "report_url";
    public static final String EVENT_MY_DYNAMIC = "MyDynamic";
    public static final String OPERATE_BEAN = "operatebean";

    /**
     * These strings must match exactly wherever they are read, including the mixed case of
     * basic_OrgCard, basic_StaffCard and basic_CompanyInfo.
     */
    public static final String BASIC_CIRCLEINFO = "basic_circleinfo";
    public static final String BASIC_CARDINFO = "basic_cardinfo";
    public static final String BASIC_OPENEVENTINFO = "basic_openeventinfo";
    public static final String BASIC_DYNAMIC = "basic_dynamic";
    public static final String BASIC_RECOMMENDINFO = "basic_recommendinfo";
    public static final String BASIC_FEEDINFO = "basic_feedinfo";
    public static final String BASIC_ORGCARD = "basic_OrgCard";
    public static final String BASIC_STAFFCARD = "basic_StaffCard";
    public static final String BASIC_COMPANYINFO = "basic_CompanyInfo";
    public static final String BASIC_APPINFO = "basic_appinfo";

    /**
     * These types are strings, so compare them with equals rather than ==. The same holds for the
     * SOURCE_, USER_TYPE_ and enterprise codes below.
     */
    public static final String VIEW_TYPE_TEXT = "1";
    public static final String VIEW_TYPE_SELECT = "2";
    public static final String VIEW_TYPE_LABLE = "3";

    //    展示名片的企业可见范围
    public static final int USESCOPE_ENTERTYPE = 0;//企业范围
    public static final int USESCOPE_ORG = 1;//部门范围
    public static final int USESCOPE_ORG_STAFF_ALL = 2;//全部员工可见
    public static final int USESCOPE_ORG_STAFF_PART = 3;//部分员工可见
    public static final int USESCOPE_COMPANY_MANAGER = 4;//部分管理可见

    //名片的枚举类型编号
    public static final String SOURCE_TOONCARD = "1";
    public static final String SOURCE_GROUP = "2";
    public static final String SOURCE_ENTERPRISE = "3";
    public static final String SOURCE_COMPANY_ALL = "4";
    public static final String SOURCE_COMPANY_PART = "5";
    public static final String SOURCE_EMPLOYEE = "6";
    public static final String SOURCE_COMPANY_ACCOUNT = "7";

    //个人名片的枚举类型
    public static final String USER_TYPE_MAP = "1";//地图
    public static final String USER_TYPE_ADDRESS = "2";//常用位置
    public static final String USER_TYPE_TIME = "3";//时间
    public static final String USER_TYPE_INTEREST = "4";//兴趣标签
    public static final String USER_TYPE_SELF_DESCRIPTION = "5";//自我描述
    public static final String USER_TYPE_CUSTOMER = "6";//地区
    public static final String USER_TYPE_TIME_BIRTHDAY = "8";//常用日期-》我的生日

    //企业名片的枚举编号
    public static final String ENTERPRISE = "2";
    /**
     * The digits "2" and "3" also appear in the SOURCE_ and USER_TYPE_ sets, so a code string only
     * carries this meaning when it is read from the field this set is meant for.
     */
    public static final String EMPLOYEE = "3";
    public static final String COMMON_ENTER = "0";
    public static final String COLLEAGUE_ENTER = "1";
}
