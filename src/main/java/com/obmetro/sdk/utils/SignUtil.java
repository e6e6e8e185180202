/*
 * Signs a string by returning its MD5 hash from HashUtil.
 */
package com.obmetro.sdk.utils;

import com.obmetro.package_.activate.HashUtil;

/**
 * 签名：MD5
 */
public class SignUtil {

    public static String sign(String str) {
        return HashUtil.md5String(str);
    }
}
