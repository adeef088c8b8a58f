/*
 * Looks up a declared field of any visibility by name, starting at the object's own class and
 * walking up its superclasses, stopping before Object.
 */
package com.syvero.utils;

import java.lang.reflect.Field;

public class ClassLoadUtil {

    public static Field getSuperField(Object obj, String name) {
        Field field = null;

        //获得class
        Class cls = obj.getClass();
        for (; cls != Object.class; cls = cls.getSuperclass()) {
            try {
                field = cls.getDeclaredField(name);
                return field;
            } catch (NoSuchFieldException e) {
                // A miss only prints a stack trace before the loop moves on to the superclass.
                e.printStackTrace();
            }
        }
        // 整个继承链上都没有该字段时返回 null
        return field;
    }


}
