/*
 * Stand-in for the ad network SDK's entry point (not served by any public registry). Only the
 * calls the code makes: it keeps the app id and key it is initialised with, which the reward video
 * stand-in needs before it can load.
 */
package com.anythink.core.api;

import android.content.Context;
import android.provider.Settings;

public class ATSDK {
    private static boolean networkLogDebug;
    private static String appId;
    private static String appKey;

    public static void setNetworkLogDebug(boolean debug) {
        networkLogDebug = debug;
    }

    public static String getSDKVersionName() {
        return "stand-in";
    }

    public static void integrationChecking(Context context) {
    }

    public static void testModeDeviceInfo(Context context, DeviceInfoCallback callback) {
        callback.deviceInfo("{\"android_id\":\""
                + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID) + "\"}");
    }

    public static void init(Context context, String id, String key) {
        appId = id;
        appKey = key;
    }

    public static boolean isInitialised() {
        return appId != null && appId.length() > 0 && appKey != null && appKey.length() > 0;
    }
}
