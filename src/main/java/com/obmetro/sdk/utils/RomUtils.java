/*
 * Tells the phone maker by comparing Build.MANUFACTURER with a fixed name, ignoring case.
 */
package com.obmetro.sdk.utils;

import android.os.Build;

/**
 * 判断手机厂商
 */
public class RomUtils {

    public static boolean isHuawei() {
        return is("huawei");
    }

    public static boolean isOppo() {
        return is("oppo");
    }

    public static boolean isFt() {
        return is("vivo");
    }

    public static boolean isXiaomi() {
        return is("xiaomi");
    }

    private static boolean is(String name) {
        // The comparison is exact apart from case: "HUAWEI" passes isHuawei, but any other
        // spelling does not. isFt tests for vivo.
        return name.equalsIgnoreCase(Build.MANUFACTURER);
    }
}
