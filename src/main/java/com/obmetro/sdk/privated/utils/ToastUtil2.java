/*
 * Shows a toast on the activity's UI thread, so it may be called from any thread. Empty text or a
 * null activity shows nothing.
 */
package com.obmetro.sdk.privated.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

public class ToastUtil2 {
    public static void showToast(final Activity activity, final String message, final boolean... shortToast) {
        if (TextUtils.isEmpty(message))
            return;
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Passing true gives Toast.LENGTH_LONG, while false or no flag gives
                    // LENGTH_SHORT. Flags after the first are ignored.
                    if (shortToast.length > 0) {
                        if (shortToast[0]) {
                            Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
                        }
                        else {
                            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }
}
