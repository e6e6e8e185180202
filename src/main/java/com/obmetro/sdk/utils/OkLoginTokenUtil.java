/*
 * Keeps the login token in PrefsUtils under one key; every getter reads that same key.
 */
package com.obmetro.sdk.utils;

import android.content.Context;

import com.obmetro.package_.activate.PrefsUtils;

/**
 * 登录 token 本地存储
 */
public class OkLoginTokenUtil {

    private static final String KEY_LOGIN_TOKEN = "login_token";

    public static void saveOrUpdateToken(Context context, String token) {
        PrefsUtils.putString2(context, KEY_LOGIN_TOKEN, token);
    }

    public static void clearToken(Context context) {
        // Clearing writes null under the same key instead of removing the key in a separate step.
        PrefsUtils.putString2(context, KEY_LOGIN_TOKEN, null);
    }

    public static String getLoginToken(Context context) {
        return PrefsUtils.getString(context, KEY_LOGIN_TOKEN);
    }

    public static String getAuthToken(Context context) {
        // getAuthToken, getToken and a are all aliases of getLoginToken.
        return getLoginToken(context);
    }

    public static String getToken(Context context) {
        return getLoginToken(context);
    }

    public static String a(Context context) {
        return getLoginToken(context);
    }
}
