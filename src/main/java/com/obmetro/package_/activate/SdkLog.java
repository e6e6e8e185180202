/*
 * Sends debug and error messages to Logcat under one fixed tag, but only while enabled is true.
 */
package com.obmetro.package_.activate;

import android.content.Context;
import android.util.Log;

public class SdkLog {

    /**
     * Starts true, so messages are logged until init replaces it with AdConfig.isDebug.
     */
    public static boolean enabled = true;

    public static void init(Context context) {
        enabled = AdConfig.isDebug(context);
    }

    public static void error(String message) {
        if (enabled) {
            Log.e("ok_sdk_cn", message);
        }
    }

    public static void debug(String message) {
        if (enabled) {
            Log.d("ok_sdk_cn", message);
        }
    }
}
