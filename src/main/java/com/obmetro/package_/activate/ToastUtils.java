/*
 * Shows short toasts behind a one-second throttle that both methods share through lastToastTime. A
 * toast is shown only if more than 1000 ms have passed since the last one shown, and zero means
 * none has been shown yet.
 */
package com.obmetro.package_.activate;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

public class ToastUtils {

    public static long lastToastTime;

    /**
     * For example, after a toast at time 5000, a call at 5800 is only logged and a call at 6001 is
     * shown. resName is resolved to a string id through ResourceUtil2.
     */
    public static void showResourceToast(Context context, String resName) {

        if (context == null || TextUtils.isEmpty(resName)) return;


        if (lastToastTime > 0) {

            if (System.currentTimeMillis() - lastToastTime > 1000) {
                lastToastTime = System.currentTimeMillis();
                int resourceId = ResourceUtil2.findStringId(context, resName);
                String msg = context.getResources().getString(resourceId);
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            } else {
                Log.i("xqx-test", "一秒内重复点击");
            }

        } else {
            lastToastTime = System.currentTimeMillis();
            int resourceId = ResourceUtil2.findStringId(context, resName);
            String msg = context.getResources().getString(resourceId);
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * Suppressed calls are dropped silently and do not update lastToastTime, so the window always
     * counts from the last toast actually shown.
     */
    public static void showToast(Context context, String errorMessage) {

        if (context == null || TextUtils.isEmpty(errorMessage)) return;


        if (lastToastTime > 0) {

            if (System.currentTimeMillis() - lastToastTime > 1000) {
                lastToastTime = System.currentTimeMillis();
                Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
            }

        } else {
            lastToastTime = System.currentTimeMillis();
            Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
        }
    }


}
