/*
 * Gives the password code Md5Util's salt and its MD5 hashing.
 */
package com.obmetro.sdk.utils;

import com.obmetro.package_.activate.Md5Util;

/**
 * 密码加密，与 Md5Util 同一盐值
 */
public class SecurityUtils {

    public static String SECRETTOKEN = Md5Util.salt;

    public static String getMD5Str(String str) {
        return Md5Util.md5(str);
    }
}
