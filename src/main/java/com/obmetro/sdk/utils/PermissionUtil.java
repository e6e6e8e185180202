/*
 * Tells whether the device runs Android 10 (API 29) or later; the context argument is not read.
 */
package com.obmetro.sdk.utils;

import android.content.Context;
import android.os.Build;

public class PermissionUtil {

    public static boolean isPhoneVersionAboveTen(Context context) {
        return Build.VERSION.SDK_INT >= 29;
    }
}
