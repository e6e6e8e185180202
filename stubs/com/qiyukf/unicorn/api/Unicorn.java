/*
 * Stand-in for an outside customer-service SDK (not served by any public registry). Only the calls
 * the code makes are here. It keeps the options and the user info it is given; setting user info
 * succeeds at once, and opening the service screen only records the request, as there is no
 * service to talk to.
 */
package com.qiyukf.unicorn.api;

import android.content.Context;

public class Unicorn {
    private static String appKey;
    private static YSFOptions options;
    private static UnicornImageLoader imageLoader;
    private static YSFUserInfo userInfo;
    private static ConsultSource lastSource;

    public static boolean init(Context context, String key, YSFOptions ysfOptions, UnicornImageLoader loader) {
        appKey = key;
        options = ysfOptions;
        imageLoader = loader;
        return true;
    }

    public static boolean setUserInfo(YSFUserInfo info) {
        userInfo = info;
        return true;
    }

    public static boolean setUserInfo(YSFUserInfo info, RequestCallback<Void> callback) {
        userInfo = info;
        if (callback != null) {
            callback.onSuccess(null);
        }
        return true;
    }

    public static void logout() {
        userInfo = null;
    }

    /**
     * The context and title are ignored here; the SDK uses them to start its chat screen and to
     * title it.
     */
    public static void openServiceActivity(Context context, String title, ConsultSource source) {
        lastSource = source;
    }
}
