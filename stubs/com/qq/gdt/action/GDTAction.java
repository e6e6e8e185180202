/*
 * Stand-in for the ad platform's user-action reporting SDK (not served by any public registry).
 * Only the calls the code makes are here; it keeps the ids it was given and the actions logged
 * after init, and reports nothing.
 */
package com.qq.gdt.action;

import android.content.Context;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class GDTAction {
    private static String userActionSetId;
    private static String appSecretKey;
    private static final List<String> actions = new ArrayList<>();

    public static void init(Context context, String actionSetId, String secretKey) {
        userActionSetId = actionSetId;
        appSecretKey = secretKey;
    }

    public static void logAction(String actionType) {
        logAction(actionType, null);
    }

    public static void logAction(String actionType, JSONObject actionParam) {
        if (userActionSetId != null) {
            actions.add(actionParam == null ? actionType : actionType + " " + actionParam);
        }
    }
}
