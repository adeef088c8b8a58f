/*
 * Resolves a class to a same-package variant whose simple name carries the SS prefix, and uses the
 * result to build objects and views and to launch Activities. Every creation and launch method
 * first calls getCurrentVersionClass, so adding such a variant switches all of them at once. The
 * launch methods also take intent flags, a finish request and animations from the caller's Bundle.
 */
package com.syvero.toon.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import java.lang.reflect.Constructor;

/**
 * 特殊版本的页面和类：同一包下存在 SS&lt;类名&gt; 时，用它代替 &lt;类名&gt;
 */
public class SpecialStartActivitiesUtil {
    private static final String SPECIAL_PREFIX = "SS";
    /**
     * Bundle 中可携带的 Intent flag，值为对应的 flag
     */
    private static final String[] FLAG_KEYS = {"FLAG_ACTIVITY_CLEAR_TOP", "FLAG_ACTIVITY_CLEAR_TASK",
            "FLAG_ACTIVITY_NEW_TASK", "FLAG_ACTIVITY_SINGLE_TOP"};

    private static volatile SpecialStartActivitiesUtil mInstance;

    public static SpecialStartActivitiesUtil getInstance() {
        if (mInstance == null) {
            synchronized (SpecialStartActivitiesUtil.class) {
                if (mInstance == null) {
                    mInstance = new SpecialStartActivitiesUtil();
                }
            }
        }
        return mInstance;
    }

    /**
     * 当前版本要用的类：同包下的 SS&lt;类名&gt;，没有时为原类
     */
    @SuppressWarnings("unchecked")
    public <T> Class<? extends T> getCurrentVersionClass(Class<T> clazz) {
        String name = clazz.getName();
        int dot = name.lastIndexOf('.');
        // For com.x.Foo this builds com.x.SSFoo; a nested class com.x.Outer$Inner gives
        // com.x.SSOuter$Inner, and a class with no package gives SSFoo, since dot is -1.
        String special = name.substring(0, dot + 1) + SPECIAL_PREFIX + name.substring(dot + 1);
        try {
            // Passing true runs the variant's static initializer during the lookup; only
            // ClassNotFoundException counts as having no variant, and other errors propagate.
            Class<?> specialClass = Class.forName(special, true, clazz.getClassLoader());
            // A variant that is not a subtype of clazz is ignored, so the unchecked cast below
            // always holds.
            if (clazz.isAssignableFrom(specialClass)) {
                return (Class<? extends T>) specialClass;
            }
        } catch (ClassNotFoundException e) {
            // 没有特殊版本
        }
        return clazz;
    }

    /**
     * 用无参构造创建当前版本类的对象
     */
    public <T> T getCurrentVersionObj(Class<T> clazz) {
        try {
            // Needs an accessible no-argument constructor; any failure, including one thrown by
            // the constructor, becomes an IllegalStateException naming the requested class.
            return getCurrentVersionClass(clazz).newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("can not create " + clazz.getName(), e);
        }
    }

    /**
     * 用一个参数的构造创建当前版本类的对象（如 Presenter 传入 View）
     */
    public <T> T getCurrentVersionObj(Class<T> clazz, Object param) {
        return newInstance(getCurrentVersionClass(clazz), param);
    }

    /**
     * 用 Context 构造创建当前版本的 View
     */
    public <T extends View> T getCurrentVersionView(Class<T> clazz, Context context) {
        return newInstance(getCurrentVersionClass(clazz), context);
    }

    private static <T> T newInstance(Class<? extends T> clazz, Object param) {
        try {
            for (Constructor<?> constructor : clazz.getConstructors()) {
                Class<?>[] types = constructor.getParameterTypes();
                // A null param fits any reference-typed parameter, and a non-null one fits when it
                // is an instance of the parameter type; the first fitting public constructor in
                // getConstructors order is used.
                if (types.length == 1 && (param == null ? !types[0].isPrimitive() : types[0].isInstance(param))) {
                    return clazz.cast(constructor.newInstance(param));
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("can not create " + clazz.getName(), e);
        }
        // Reached when no public one-argument constructor accepts param.
        throw new IllegalStateException("no constructor of " + clazz.getName() + " takes " + param);
    }

    public void startActivity(Activity activity, Class<?> clazz) {
        // The cast picks the Bundle overload; a bare null would be ambiguous with the Uri one.
        startActivity(activity, (Bundle) null, clazz);
    }

    public void startActivity(Activity activity, Uri uri, Class<?> clazz) {
        Intent intent = new Intent(activity, getCurrentVersionClass(clazz));
        intent.setData(uri);
        activity.startActivity(intent);
    }

    public void startActivity(Activity activity, Bundle bundle, Class<?> clazz) {
        specialStartActivity(activity, bundle, clazz, null, 0, 0);
    }

    /**
     * @param action      Intent 的 action，可为空
     * @param forResult   1 时以 requestCode 启动并等待结果
     * @param requestCode 请求码
     */
    public void specialStartActivity(Activity activity, Bundle bundle, Class<?> clazz, String action,
                                     int forResult, int requestCode) {
        specialStartActivity(activity, bundle, clazz, action, forResult, requestCode, null);
    }

    /**
     * @param anims 进入、退出动画，可为空
     */
    public void specialStartActivity(Activity activity, Bundle bundle, Class<?> clazz, String action,
                                     int forResult, int requestCode, int[] anims) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, getCurrentVersionClass(clazz));
        if (action != null) {
            intent.setAction(action);
        }
        boolean finish = false;
        if (bundle != null) {
            for (String key : FLAG_KEYS) {
                if (bundle.containsKey(key)) {
                    // Each flag key present in the bundle holds the int flag to add, for example
                    // the value of Intent.FLAG_ACTIVITY_CLEAR_TOP under that name.
                    intent.addFlags(bundle.getInt(key));
                }
            }
            finish = bundle.getBoolean("isFinish", false);
            // The whole bundle, including the flag keys and isFinish, is passed on as extras.
            intent.putExtras(bundle);
        }
        // Only forResult == 1 waits for a result; any other value starts the Activity normally and
        // ignores requestCode.
        if (forResult == 1) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivity(intent);
        }
        if (anims != null && anims.length == 2) {
            // This must follow the start call to affect it; an array of any length other than two
            // is ignored.
            activity.overridePendingTransition(anims[0], anims[1]);
        }
        if (finish) {
            activity.finish();
        }
    }
}
