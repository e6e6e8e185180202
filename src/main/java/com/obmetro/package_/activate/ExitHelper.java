/*
 * Ends the game outright: the activity finishes if one is given, then the process is killed; a
 * null activity only skips finish.
 */
package com.obmetro.package_.activate;

import android.app.Activity;

public class ExitHelper {

    /**
     * Closes the game: finishes the activity, then ends the process.
     */
    public static void exitGame(Activity activity) {
        if (activity != null) {
            activity.finish();
        }
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }
}
