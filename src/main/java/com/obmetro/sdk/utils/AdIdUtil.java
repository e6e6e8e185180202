package com.obmetro.sdk.utils;

import android.content.Context;

import com.obmetro.package_.activate.ActivateLoginFlagHelper;

/**
 * 广告标识激活标记，取自 ActivateLoginFlagHelper
 */
public class AdIdUtil {

    public static String getAdId(Context context) {
        return ActivateLoginFlagHelper.getLoginFlag(context);
    }

    public static void onActivateLoginSuccess(Context context) {
        ActivateLoginFlagHelper.saveLoginFlag(context);
    }
}
