/*
 * Stand-in for the ad platform's user-action reporting SDK (not served by any public registry).
 * Only the call the code makes is here; it keeps the ids it was given and reports nothing.
 */
package com.qq.gdt.action;

import android.content.Context;

public class GDTAction {
    private static String userActionSetId;
    private static String appSecretKey;

    public static void init(Context context, String actionSetId, String secretKey) {
        userActionSetId = actionSetId;
        appSecretKey = secretKey;
    }
}
