/*
 * Integer error code constants for the forum content screens, grouped by value range. None of the
 * values is computed.
 */
package com.syvero.forum.content.configs;

public final class ErrorCode {

    /**
     * 错误：ErrorCode
     */
    //forum no existent or dismiss
    public static final int ERROR_CODE_FORUM_DISMISS = 1001;
    public static final int ERROR_CODE_NO_DATA = 1002;
    public static final int ERROR_CODE_UNKNOWN = 1003;
    public static final int ERROR_CODE_ERROR_NET = 2001;
    //话题分类已被删除
    public static final int ERROR_CODE_TYPE_DELETED = 128241;

}
