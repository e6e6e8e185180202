/*
 * Reads SDK switches and third-party keys from manifest meta-data, with each getter passing
 * through to AdConfig. Plain values come back exactly as AdConfig returns them. Flags go through
 * isTrue, so only a case-insensitive "true" turns a feature on. The notch checks read through
 * readMetaDataString instead of readMetaData.
 */
package com.obmetro.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.obmetro.package_.activate.AdConfig;

/**
 * 读取 AndroidManifest.xml 中的 meta-data，与 AdConfig 读同一批配置
 */
public class MetadataHelper {

    public static String getOkAdId(Context context) {
        return AdConfig.getAdId(context);
    }

    public static String getSelneLixId(Context context) {
        return AdConfig.getGameId(context);
    }

    public static String getOKPlatform(Context context) {
        return AdConfig.getPlatform(context);
    }

    public static boolean showFloatView(Context context) {
        return AdConfig.isFloatViewShown(context);
    }

    public static String getUCADAppId(Context context) {
        return AdConfig.getUcAdAppId(context);
    }

    public static String getUCADAppName(Context context) {
        return AdConfig.getUcAdAppName(context);
    }

    public static String getGDTUserActionSetID(Context context) {
        return AdConfig.getGdtUserActionSetId(context);
    }

    public static String getGDTAppSecretKey(Context context) {
        return AdConfig.getGdtAppSecretKey(context);
    }

    public static String getOkHid(Context context) {
        return AdConfig.readMetaData(context, "OK_HID");
    }

    public static String getOkShowRb(Context context) {
        return AdConfig.readMetaData(context, "OK_SHOW_RB");
    }

    public static String getOkShowCustomerService(Context context) {
        return AdConfig.readMetaData(context, "OK_SHOW_CUSTOMER_SERVICE");
    }

    public static String getShanYanAppId(Context context) {
        return AdConfig.readMetaData(context, "SHANYAN_APP_ID");
    }

    public static String getShanYanAppKey(Context context) {
        return AdConfig.readMetaData(context, "SHANYAN_APP_KEY");
    }

    public static boolean isOaidEnable(Context context) {
        return isTrue(context, "OK_OAID_ENABLE");
    }

    public static boolean isShanYanEnable(Context context) {
        return isTrue(context, "OK_SHANYAN_ENABLE");
    }

    public static boolean isAutoGuestLogin(Context context) {
        return isTrue(context, "OK_AUTO_GUEST_LOGIN");
    }

    public static boolean isAdaptHuaweiNotchScreen(Activity activity) {
        // Comparing from the constant side means a missing value reads as false.
        return "true".equalsIgnoreCase(AdConfig.readMetaDataString(activity, "android.notch_support"));
    }

    public static boolean isLandscapeAdaptXiaomiNotchScreen(Activity activity) {
        // This is a substring test, so a value holding both words, such as "portrait|landscape",
        // makes both Xiaomi checks true.
        return AdConfig.readMetaDataString(activity, "notch.config").contains("landscape");
    }

    public static boolean isPortraitAdaptXiaomiNotchScreen(Activity activity) {
        return AdConfig.readMetaDataString(activity, "notch.config").contains("portrait");
    }

    private static boolean isTrue(Context context, String key) {
        String value = AdConfig.readMetaData(context, key);
        // A missing or empty value, or any text other than "true", gives false; "TRUE" or "True"
        // gives true.
        return !TextUtils.isEmpty(value) && "true".equalsIgnoreCase(value);
    }
}
