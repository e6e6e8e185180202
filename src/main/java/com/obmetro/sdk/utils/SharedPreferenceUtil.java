/*
 * Stores user data in the PrefsUtils preferences. The user id, username and OAID go through
 * PrefsUtils' own accessors. The phone, password, user type, real-name status and bind reminder
 * time go under plain keys. setBindWarnPopupTime writes the time that isBindWarn reads back.
 */
package com.obmetro.sdk.utils;

import android.content.Context;

import com.obmetro.package_.activate.PrefsUtils;

/**
 * 用户数据本地存储，与 PrefsUtils 共用同一个文件
 */
public class SharedPreferenceUtil {

    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
     */
    private static final long BIND_WARN_INTERVAL = 24 * 60 * 60 * 1000L;

    public static String getUserId(Context context) {
        return PrefsUtils.getUserId(context);
    }

    public static void putUserId(Context context, String userId) {
        PrefsUtils.setUserId(context, userId);
    }

    public static String getUsername(Context context) {
        return PrefsUtils.getUsername(context);
    }

    public static void putUsername(Context context, String username) {
        PrefsUtils.setUsername(context, username);
    }

    public static String getOaid(Context context) {
        return PrefsUtils.getOaid(context);
    }

    public static void saveOaid(Context context, String oaid) {
        PrefsUtils.setOaid(context, oaid);
    }

    public static String getPhone(Context context) {
        return PrefsUtils.getString(context, "phone");
    }

    public static void putPhone(Context context, String phone) {
        PrefsUtils.putString2(context, "phone", phone);
    }

    public static String getPassword(Context context) {
        return PrefsUtils.getString(context, "password");
    }

    public static void putPassword(Context context, String password) {
        PrefsUtils.putString2(context, "password", password);
    }

    public static void putUsertype(Context context, String usertype) {
        PrefsUtils.putString2(context, "usertype", usertype);
    }

    public static void saveQiyuLoginUserId(Context context, String userId) {
        PrefsUtils.putString2(context, "qiyu_userid", userId);
    }

    public static boolean getUserRealNameStatus(Context context, String uid) {
        // The key includes the uid, so each account on the device keeps its own real-name flag.
        return PrefsUtils.getBoolean(context, "realname_" + uid);
    }

    public static void saveUserRealNameStatus(Context context, String uid, boolean status) {
        PrefsUtils.putBoolean2(context, "realname_" + uid, status);
    }

    public static void setBindWarnPopupTime(Context context, long time) {
        // The time is stored as a decimal string so that isBindWarn can parse it back with
        // Long.parseLong.
        PrefsUtils.putString2(context, "bind_warn_time", String.valueOf(time));
    }

    /**
     * 距上次绑定提醒超过一天才再次提醒
     */
    public static boolean isBindWarn(Context context) {
        String last = PrefsUtils.getString(context, "bind_warn_time");
        if (last.length() == 0) {
            return true;
        }
        // Example: with the last reminder at t, a check at t + 86,400,001 ms gives true. A check
        // exactly one day later gives false, because the test is strictly greater than.
        return System.currentTimeMillis() - Long.parseLong(last) > BIND_WARN_INTERVAL;
    }
}
