/*
 * Ties a finished real-name verification to TimePoller's play-time check.
 */
package com.obmetro.core.account;

import android.support.v4.app.FragmentActivity;

import com.obmetro.package_.timer.TimePoller;

public class AccountHelper {

    /**
     * After a real-name verification the play-time limits are checked again for the new state.
     */
    public static void onRealNameVerified(FragmentActivity activity) {
        TimePoller.checkLeftTime(activity);
    }
}
