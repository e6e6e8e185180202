/*
 * Stores a few user and device strings and flags in the private "r2cn_sp" SharedPreferences file.
 * Every accessor lazily opens that file into the shared static prefs, using whichever Context
 * arrives first, and later calls reuse it. Writes use commit(), so they block until the value is
 * persisted. Missing strings read as "" and missing booleans as false.
 */
package com.obmetro.package_.activate;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsUtils {

    public static SharedPreferences prefs;

    /**
     * True only after setFetchIdNeeded, which can only store true.
     */
    public static boolean isFetchIdNeeded(Context context) {
        return getBoolean(context, "okNeedShowFetchAndroidIdAndMac");
    }

    public static void setImeiDisabled(Context context, boolean disabled) {
        putBoolean2(context, "imei_disable", disabled);
    }

    public static void setFetchIdNeeded(Context context) {
        putBoolean2(context, "okNeedShowFetchAndroidIdAndMac", true);
    }

    public static void setUserId(Context context, String userId) {
        putString2(context, "userid", userId);
    }

    public static String getOaid(Context context) {
        return getString(context, "oaid");
    }

    public static void setUsername(Context context, String username) {
        putString2(context, "username", username);
    }

    public static String getUsername(Context context) {
        return getString(context, "username");
    }

    public static boolean isImeiDisabled(Context context) {
        return getBoolean(context, "imei_disable");
    }

    public static boolean isStorageDisabled(Context context) {
        return getBoolean(context, "storage_disable");
    }

    public static void setStorageDisabled(Context context, boolean disabled) {
        putBoolean2(context, "storage_disable", disabled);
    }

    public static String getUserId(Context context) {
        return getString(context, "userid");
    }

    public static void setOaid(Context context, String oaid) {
        putString2(context, "oaid", oaid);
    }

    /**
     * commit() writes synchronously on the calling thread; its success result is not returned to
     * the caller.
     */
    public static void putString2(Context context, String key, String value) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("r2cn_sp", Context.MODE_PRIVATE);
        }
        prefs.edit().putString(key, value).commit();
    }

    /**
     * Returns "" for a missing key, so an unset value looks the same as a stored empty string.
     */
    public static String getString(Context context, String key) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("r2cn_sp", Context.MODE_PRIVATE);
        }
        return prefs.getString(key, "");
    }

    public static void putBoolean2(Context context, String key, boolean value) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("r2cn_sp", Context.MODE_PRIVATE);
        }
        prefs.edit().putBoolean(key, value).commit();
    }

    /**
     * Returns false for a missing key.
     */
    public static boolean getBoolean(Context context, String key) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("r2cn_sp", Context.MODE_PRIVATE);
        }
        return prefs.getBoolean(key, false);
    }
}
