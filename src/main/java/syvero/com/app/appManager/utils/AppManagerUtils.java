/*
 * Splits an int appId into an upper flag and a lower 24-bit number, where a flag of 0 marks an old
 * app. It also fetches two version values lazily through AndroidRouter calls to the
 * "ToongineProvider" paths and keeps them in static fields once a usable value arrives. A failed
 * router call is only logged through the Reject callback. The class also holds shared intent extra
 * key names.
 */
package syvero.com.app.appManager.utils;

import android.text.TextUtils;
import android.util.Log;

import com.solbeto.router.AndroidRouter;
import com.solbeto.router.Reject;

import java.util.HashMap;
import java.util.Map;

/**
 * 应用管理相关工具类
 */
public class AppManagerUtils {
    public static final String SUCCESS = "success";
    public static final String FAILURE = "failure";
    /**
     * appId掩码
     */
    private static final int AND_VALUE = 0xffffff;
    /**
     * appId标志位右移位数
     */
    private static final int RIGHT_MOVE = 24;
    /**
     * 默认状态值
     */
    private static final int DEFAULT_VALUE = -1;
    /**
     * 老应用标志
     */
    private static final int OLD_APP = 0;
    /**
     * 日志标签
     */
    private static final String TAG = AppManagerUtils.class.getSimpleName();
    /**
     * Toongine版本号
     */
    private static String sToongineVer = "";
    /**
     * Toongine build号
     */
    private static int sToongineBuild = DEFAULT_VALUE;
    /**
     * 外部打开smallAPP的intent 参数appId key值
     */
    public static final String EXTRA_APPID = "appId";
    /**
     * smallAPP打开外部快链的url的intent 参数key值
     */
    public static final String EXTRA_URL = "extraUrl";
    /**
     * 开放平台打开信息的intent 参数key值
     */
    public static final String EXTRA_OPENINFO = "extraOpenInfo";
    /**
     * 内部打开标志的intent 参数key值
     */
    public static final String EXTRA_INSIDE_FLAG = "extraInsideFlag";

    private AppManagerUtils() {
    }


    /**
     * 判断是不是旧应用
     *
     * @return 是旧应用： true  不是旧应用：false
     */
    public static boolean isOldApp(int appId) {
        return (getFlagFromAppId(appId) == OLD_APP);
    }

    /**
     * 拿到appId的标志位
     *
     * @return 标志位
     */
    public static int getFlagFromAppId(int appId) {
        // The arithmetic shift keeps the top 8 bits as the flag. For example, 0x01000005 gives 1
        // (not old) and 0x00000007 gives 0 (old). A negative appId gives a negative flag.
        return appId >> RIGHT_MOVE;
    }

    /**
     * 拿到appId中的编号
     *
     * @param appId id
     * @return 拿到的编号
     */
    public static int getNoFromAppId(int appId) {
        // Masks off the flag and keeps the low 24 bits, so 0x01000005 gives 5.
        return appId & AND_VALUE;
    }

    /**
     * 拿到Toongine 版本号 <br/>
     * 返回本地时没有数据就去跨模块要
     *
     * @return Toongine 版本号
     */
    public static String getToongineVer() {
        // TextUtils.isEmpty is also true for null, so an empty or null reply is not kept and the
        // router is asked again on the next call.
        if (TextUtils.isEmpty(sToongineVer)) {
            sToongineVer = getToongineVerFrom();
        }
        return sToongineVer;
    }

    /**
     * 拿到ToongineBuild 版本号 <br/>
     * 返回本地时没有数据就去跨模块要
     *
     * @return Toongine build 版本号
     */
    public static int getToongineBuild() {
        // -1 is the not-yet-fetched marker, so a fetched build that equals -1 is requested again
        // on every call.
        if (sToongineBuild == DEFAULT_VALUE) {
            sToongineBuild = getToongineBuildFrom();
        }
        return sToongineBuild;
    }

    /**
     * 拿到ToongineBuild号
     *
     * @return Toongine Build号码
     */
    private static int getToongineBuildFrom() {
        Map<String, Object> params = new HashMap<>();
        // The router's value is cast straight to Integer and unboxed to int for the return.
        return (Integer) AndroidRouter.open("toon", "ToongineProvider", "/getToongineBuild", params).getValue(new Reject() {
            @Override
            public void call(Exception e) {
                Log.i(TAG, "\u8de8\u6a21\u5757\u8c03\u7528error\uff0c\u8def\u5f84\u4e3a\uff1apath==/getToongineBuild");
            }
        });
    }

    /**
     * 拿到 Toongine 版本号
     *
     * @return Toongine 版本号
     */
    private static String getToongineVerFrom() {
        Map<String, Object> params = new HashMap<>();
        return (String) AndroidRouter.open("toon", "ToongineProvider", "/getToongineVer", params).getValue(new Reject() {
            @Override
            public void call(Exception e) {
                Log.i(TAG, "\u8de8\u6a21\u5757\u8c03\u7528error\uff0c\u8def\u5f84\u4e3a\uff1apath==/getToongineVer");
            }
        });
    }
}
