/*
 * Collects device and package facts for requests, mostly by passing straight through to
 * DeviceInfo. The device id is the one value kept here: getDeviceId makes it on the first call and
 * stores it in preferences, so later calls return the same string. The install checks ask the
 * package manager whether another app's package is present.
 */
package com.obmetro.sdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.obmetro.package_.activate.DeviceIdGenerator;
import com.obmetro.package_.activate.DeviceInfo;

import java.io.File;

/**
 * 设备信息，取自 DeviceInfo
 */
public class DeviceUtil {

    public static String getImei(Context context) {
        return DeviceInfo.getImei(context);
    }

    public static String getOperators(Context context) {
        return DeviceInfo.getSimOperatorCode(context);
    }

    public static String getMacAddress(Context context) {
        return DeviceInfo.getMacAddress(context);
    }

    public static String getPackageName(Context context) {
        return DeviceInfo.getPackageName(context);
    }

    public static String getAndroidId(Context context) {
        return DeviceInfo.getAndroidId(context);
    }

    public static String getFirstInstallTime(Context context) {
        return DeviceInfo.getInstallTime(context);
    }

    /**
     * DeviceInfo keeps its id only once the other stack's init has answered; this stack keeps its
     * own, made once per install.
     */
    public static String getDeviceId(Context context) {
        String deviceId = PreferenceUtil.getString(context, "ok_device_id");
        // An empty stored value counts as missing, so a blank id is replaced and written back.
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = DeviceIdGenerator.generate();
            PreferenceUtil.putString(context, "ok_device_id", deviceId);
        }
        return deviceId;
    }

    /**
     * 安装包大小（字节）
     */
    public static String getPackageSize(Context context) {
        try {
            String apk = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0).sourceDir;
            // The size is the length in bytes of the installed base apk, given as a decimal
            // string; any failure gives an empty string.
            return String.valueOf(new File(apk).length());
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean isWeChatInstalled(Context context) {
        return isInstalled(context, "com.tencent.mm");
    }

    public static boolean isQQWalletSupported(Context context) {
        return isInstalled(context, "com.tencent.mobileqq");
    }

    private static boolean isInstalled(Context context, String packageName) {
        try {
            // A successful lookup means the package is installed. On Android 11 and later, a
            // package hidden by package-visibility rules also ends in the catch and reads as not
            // installed.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
