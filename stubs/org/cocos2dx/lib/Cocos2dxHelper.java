/*
 * Stand-in for the Cocos2d-x engine's helper: it knows the running game activity and runs
 * "GL thread" work on the main thread, as there is no GL thread here.
 */
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxHelper {
    private static Activity activity;

    public static void setActivity(Activity running) {
        activity = running;
    }

    public static Activity getActivity() {
        return activity;
    }

    public static void runOnGLThread(Runnable runnable) {
        activity.runOnUiThread(runnable);
    }
}
