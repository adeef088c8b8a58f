/*
 * Gathers the constant codes the contact module shares: entry points, search modes, jump modes,
 * search-result node kinds, card types, customer filter parameters, loading-status keys, broadcast
 * types and long-press actions. Most request and type codes are Strings, so callers must compare
 * them with equals rather than ==.
 */
package com.syvero.companycontact.config;

public class CCompanyContactConfigs {

    public static final String PROJECT_NAME = "contact";

    /**
     * The two entry values are the strings "0" and "1", not ints.
     */
    public static final String COMMON_ENTER = "0";//常规入口
    public static final String COLLEAGUE_ENTER = "1";//同事通讯录入口

    public static final int SEARCH_MODE_ONE = 1;//编辑添加同事，搜索许可
    public static final int SEARCH_MODE_TWO = 2;//发起会话，搜索许可

    public static final int NORMAL = 0;//跳转方式 普通
    /**
     * Has the same value 0 as NORMAL, so a check against either constant matches both jump modes.
     */
    public static final int SAVE_PHONE = 0;//跳转方式 保存手机通讯录
    /**
     * Node kinds 1, 2 and 3 are distinct, so a search result's kind can be chosen by a switch on
     * these values.
     */
    public static final int COMPANY_NODE = 1;//搜索结果，公司节点
    public static final int DEPARTMENT_NODE = 2;//搜索结果，部门节点
    public static final int COLLEAGUE_NODE = 3;//搜索结果，同事节点
    /**
     * The string "-1" lies outside the card type codes "0" to "2", so it cannot be mistaken for a
     * single card type.
     */
    public static final String ALL_CARD = "-1";//请求参数，全部名片
    public static final String CARD_TYPE_PERSON = "0";//名片类型，个人名片
    public static final String CARD_TYPE_STAFF = "1";//名片类型，员工名片
    public static final String CARD_TYPE_ORG = "2";//名片类型，组织名片
    public static final String TAG_PHONE_UNINSTALL = "0";//手机通讯录，未安装联络小秘书
    public static final String TAG_PHONE_INSTALL = "1";//手机通讯录，安装联络小秘书
    public static final String IS_COLLEAGUE_LOADING = "sp_is_colleague_loading";//请求同事通讯录数据状态
    public static final String IS_CUSTOMER_LOADING = "sp_is_customer_loading";//请求客户通讯录数据状态
    public static final String IS_COOPERATIVE_LOADING = "sp_is_cooperative_loading";//请求合作企业通讯录数据状态
    public static final String UPDATE_SHOW_STATUS_COOPER = "cooper";//企业名片显示状态变化广播类型 合作企业
    public static final String UPDATE_SHOW_STATUS_CUSTOMER = "customer";//企业名片显示状态变化广播类型 客户

    /**
     * Customer type codes run from "1" to "6" as strings; each value is distinct.
     */
    public static final String CUSTOMER_TYPE_CARD = "1";//请求参数，客户类型，名片
    public static final String CUSTOMER_TYPE_PHONE = "2";//请求参数，客户类型，手机通讯录
    public static final String CUSTOMER_TYPE_EXCHANGED = "3";//请求参数，客户类型，已放入通讯录（已交换）
    public static final String CUSTOMER_TYPE_UNEXCHANGE = "4";//请求参数，客户类型，未放入通讯录（未交换）

    public static final String CUSTOMER_TYPE_TOON = "5";//请求参数，客户类型，toon号
    public static final String CUSTOMER_TYPE_UNTOON = "6";//请求参数，客户类型，非toon号

    public static final int SELECT = 1;//长按操作，勾选
    /**
     * Has the same value 1 as SELECT, so comparing a long-press action against either constant
     * matches both.
     */
    public static final int EDIT = 1;//长按操作，编辑

    public final static int OTHER_LINK_PHONE = 4;//其他手机
    public final static int OTHER_LINK_EMAIL = 6;//其他邮箱

    public static final int SYSTEM_SPEC_REQUEST_CODE = 10006;

}
