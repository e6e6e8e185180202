/*
 * Ends the game by finishing the activity when one is given and then killing its own process.
 */
package com.obmetro.sdk.utils;

import android.app.Activity;
import android.content.Context;

public class OkAppUtil {

    /**
     * 结束游戏进程
     */
    public static void exitGameProcess(Context context) {
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
        // finish runs first so the activity is asked to close before the process is killed.
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }
}
