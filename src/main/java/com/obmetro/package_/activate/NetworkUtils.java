/*
 * Reads the active network from ConnectivityManager; a null context, a missing service or no
 * active network is treated as no network.
 */
package com.obmetro.package_.activate;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // Only an active network that also reports itself connected counts, so one that is still
        // connecting gives false.
        return info != null && info.isConnected();
    }

    /**
     * The type name of the active network, e.g. "WIFI" or "MOBILE"; "" when there is none.
     */
    public static String getNetworkType(Activity activity) {
        NetworkInfo info = getActiveNetworkInfo(activity);
        if (info == null || info.getTypeName() == null) {
            return "";
        }
        return info.getTypeName().toUpperCase();
    }

    public static NetworkInfo getActiveNetworkInfo(Context context) {
        if (context == null) {
            return null;
        }
        // getSystemService may return null, hence the check.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return null;
        }
        return manager.getActiveNetworkInfo();
    }
}
