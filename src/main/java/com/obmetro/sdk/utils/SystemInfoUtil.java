/*
 * Passes the model, OS version, language and app version code through from DeviceInfo;
 * getLanguage3 reads DeviceInfo.getLanguage2.
 */
package com.obmetro.sdk.utils;

import android.content.Context;

import com.obmetro.package_.activate.DeviceInfo;

/**
 * 系统信息，取自 DeviceInfo
 */
public class SystemInfoUtil {

    public static String getDeviceModel() {
        return DeviceInfo.getDeviceModel();
    }

    public static String getOsVersion() {
        return DeviceInfo.getOsVersion();
    }

    public static String getLanguage3() {
        return DeviceInfo.getLanguage2();
    }

    public static String getAppVersionCode(Context context) {
        return DeviceInfo.getVersionCode(context);
    }
}
