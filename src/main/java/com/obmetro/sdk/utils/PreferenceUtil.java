/*
 * Generic string get and put over PrefsUtils. Keys written here share storage with other
 * PrefsUtils users, such as DeviceUtil's device id.
 */
package com.obmetro.sdk.utils;

import android.content.Context;

import com.obmetro.package_.activate.PrefsUtils;

public class PreferenceUtil {

    public static String getString(Context context, String key) {
        return PrefsUtils.getString(context, key);
    }

    public static void putString(Context context, String key, String value) {
        PrefsUtils.putString2(context, key, value);
    }
}
