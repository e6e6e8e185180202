/*
 * Reads and writes the activation flag and the activation time through ActivateFlagHelper, adding
 * no logic of its own.
 */
package com.obmetro.sdk.utils;

import android.content.Context;

import com.obmetro.package_.activate.ActivateFlagHelper;

/**
 * 激活标识，取自 ActivateFlagHelper
 */
public class OkActivateFlagUtil {

    public static String getFlag(Context context) {
        return ActivateFlagHelper.getFlag2(context);
    }

    public static void saveActivateFlag(Context context) {
        ActivateFlagHelper.saveFlag2(context);
    }

    public static void saveActivateRecord(Context context) {
        ActivateFlagHelper.saveActivateTime(context);
    }
}
