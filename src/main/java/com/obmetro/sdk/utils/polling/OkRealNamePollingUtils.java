/*
 * Schedules a repeating status report on a shared static Timer: startPolling fires the first
 * report at once and then again every given number of minutes. On each tick it builds a
 * PollingRequest from the stored user id and the two status values and runs it on a new
 * RealNamePollingTask. The timer and task live in static fields, so one schedule is shared until
 * cancelPolling clears both, and RealNamePollingTask calls cancelPolling itself once it has shown
 * its prompt.
 */
package com.obmetro.sdk.utils.polling;

import android.app.Activity;
import android.os.Bundle;

import com.obmetro.sdk.utils.SharedPreferenceUtil;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

public class OkRealNamePollingUtils {
    private static AlarmTask alarmTask;
    private static Timer timer;

    /**
     * Holds the activity weakly so the timer thread does not keep it alive; if it has been
     * collected, get() yields null and the resulting exception is caught, so that tick sends
     * nothing.
     */
    private static class AlarmTask extends TimerTask {
        private WeakReference<Activity> activityRef;
        private int adultStatus;
        private int realStatus;

        public AlarmTask(Activity activity, int realStatus, int adultStatus) {
            this.activityRef = new WeakReference<>(activity);
            this.realStatus = realStatus;
            this.adultStatus = adultStatus;
        }

        @Override
        public void run() {
            try {
                String newuid = SharedPreferenceUtil.getUserId(this.activityRef.get().getApplicationContext());
                Bundle params = new Bundle();
                params.putString("uid", newuid);
                // The int statuses travel as strings, e.g. 0 becomes "0", which is the form
                // RealNamePollingTask later compares against.
                params.putString("real", this.realStatus + "");
                params.putString("adult", this.adultStatus + "");
                PollingRequest request =
                        new PollingRequest(this.activityRef.get().getApplicationContext(), params);
                new RealNamePollingTask(this.activityRef.get(), request, params)
                        .execute(request);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void startPolling(Activity activity, int realStatus, int adultStatus, int time) {
        try {
            if (timer == null) {
                timer = new Timer();
            }
            if (alarmTask == null) {
                alarmTask = new AlarmTask(activity, realStatus, adultStatus);
            }
            // Delay 0 sends the first report immediately, and the period converts minutes to
            // milliseconds, e.g. time 5 gives 5 * 60 * 1000 = 300000 ms. An existing task is
            // reused, so the values from the first call stay in effect until cancelPolling clears
            // it.
            timer.schedule(alarmTask, 0, time * 60 * 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both fields go back to null so the next startPolling builds a fresh Timer and task, since a
     * cancelled Timer or TimerTask cannot be scheduled again.
     */
    public static void cancelPolling() {
        try {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            if (alarmTask != null) {
                alarmTask.cancel();
                alarmTask = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
