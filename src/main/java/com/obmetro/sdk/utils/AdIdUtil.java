/*
 * Gives the ad id that activation stored, worked out from the activation login flag, and saves
 * that flag once an activation login succeeds.
 */
package com.obmetro.sdk.utils;

import android.content.Context;

import com.obmetro.package_.activate.ActivateLoginFlagHelper;
import com.obmetro.package_.activate.AdConfig;

/**
 * 广告标识激活标记，取自 ActivateLoginFlagHelper
 */
public class AdIdUtil {

    /**
     * The ad id the device was activated with. ActivateLoginFlagHelper saves the flag as gameId
     * followed by adId, so the ad id is what follows the game id.
     */
    public static String getAdId(Context context) {
        String flag = ActivateLoginFlagHelper.getLoginFlag(context);
        String gameId = AdConfig.getGameId(context);
        // Example: game id "1001" and flag "1001abc" give "abc". A flag that does not start with
        // the game id, or a null game id, returns the whole flag, and a null flag returns null.
        if (flag != null && gameId != null && flag.startsWith(gameId)) {
            return flag.substring(gameId.length());
        }
        return flag;
    }

    public static void onActivateLoginSuccess(Context context) {
        ActivateLoginFlagHelper.saveLoginFlag(context);
    }
}
