// Stand-in for Tencent's TAF/JCE runtime: the field comparisons the structs' equals use.
package com.qq.taf.jce;

import java.util.Arrays;

public final class JceUtil {

    private JceUtil() {
    }

    public static boolean equals(int a, int b) {
        return a == b;
    }

    public static boolean equals(long a, long b) {
        return a == b;
    }

    /** Null-safe; arrays (such as byte[] contents) compare by their elements. */
    public static boolean equals(Object a, Object b) {
        if (a == null || b == null) {
            return a == b;
        }
        if (a.getClass().isArray()) {
            return Arrays.deepEquals(new Object[]{a}, new Object[]{b});
        }
        return a.equals(b);
    }
}
