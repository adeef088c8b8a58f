/*
 * Defines the codes that card-field screens use: view types, add/edit/delete actions, user field
 * types, key names and required flags. Strings and ints are mixed, so each code must be compared
 * in its own type.
 */
package com.syvero.toon.business.basicmodule.card.configs;

public class CardFieldConfigs {

    /**
     * SELECT is "2" and TEXT is "1", so the declaration order doesn't follow the values.
     */
    public static final String VIEW_TYPE_SELECT = "2";
    public static final String VIEW_TYPE_TEXT = "1";
    public static final String VIEW_TYPE_LABLE = "3";
    //添加
    public static final int TYPE_ADD = 1;
    //编辑
    public static final int TYPE_EDIT = 2;
    //删除
    public static final int TYPE_DELETE = 3;

    //地图
    public static final String USER_TYPE_MAP = "1";
    //地址
    public static final String USER_TYPE_ADDRESS = "2";
    //时间
    public static final String USER_TYPE_TIME = "3";
    //兴趣
    public static final String USER_TYPE_INTEREST = "4";
    //性格
    public static final String USER_TYPE_SELF_DESCRIPTION = "5";
    //自定义
    public static final String USER_TYPE_CUSTOMER = "6";

    public static final String TYPE = "type";
    public static final String POSITION = "position";
    public static final String VALUE = "value";
    public static final String HINT = "hint";
    //是否必填
    public static final String LIMIT = "limit";
    public static final String IS_SUBMIT = "isSubmit";
    //code含义
    public static final String TEXT_REQUIRE_TRUE = "1";
    public static final String TEXT_REQUIRE_FALSE = "2";

    /*******************************名片基础信息添加字段页面用到的常量********************************/
    //配置自定义字段
    public static final String CONTENT = "content";
    //生日
    public static final String USER_TYPE_TIME_BIRTHDAY = "8";

}
