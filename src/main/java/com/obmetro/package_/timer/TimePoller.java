/*
 * Runs the play-time limit checks for the current user and the periodic poll that follows them.
 * checkCurrentUserLeftTime makes one check and, depending on the answer, shows a dialog, starts
 * polling, or both; verifyRealName first fetches a verify value and then runs that check. Polling
 * lives in a singleton whose Timer fires PollTask, which calls poll on the timer thread to send an
 * index request and report the result to the PollListener held by OrderManager. A kick answer
 * (offline 1) from either check cancels the timer, and startPolling with a nonzero period replaces
 * any running timer with a new one.
 */
package com.obmetro.package_.timer;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.obmetro.package_.activate.OrderManager;
import com.obmetro.package_.online.OnlineVerifyInfo;
import com.obmetro.package_.online.OnlineVerifyRequest;
import com.obmetro.package_.pay3.ResultCallback;
import com.obmetro.package_.pay3.UserInfo;
import com.obmetro.package_.realname.RealNameTimeRequest;
import com.obmetro.package_.realnamecheck.RealNameIndexRequest;
import com.obmetro.package_.request.PlayLimitInfo;
import com.obmetro.package_.request.RequestHelper;
import com.obmetro.package_.base.ConfirmDialog;

import java.util.Timer;
import java.util.TimerTask;

public class TimePoller {
    /**
     * cancelTask clears both fields, and startPolling then creates fresh ones, because a cancelled
     * Timer or TimerTask cannot be scheduled again.
     */
    public PollTask pollTask;
    public Timer timer;
    /**
     * Created lazily by getInstance; one poller is shared by every caller.
     */
    public static TimePoller instance;

    /**
     * Lets the inner PollTask run poll on its outer instance.
     */
    public static void doPoll(TimePoller poller) {
        poller.poll();
    }

    /**
     * Stops future runs only; a poll already queued in RequestHelper still completes, and its
     * answer can still reach the listener.
     */
    public void cancelTask() {
        try {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            if (pollTask != null) {
                pollTask.cancel();
                pollTask = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void verifyRealName(final Activity activity) {
        OnlineVerifyRequest verifyRequest = new OnlineVerifyRequest(activity.getApplicationContext());

        // The false flag sends this without a loading dialog.
        RequestHelper.requestData(verifyRequest, new ResultCallback<String>() {
            @Override
            public void onResult(String result) {
                OnlineVerifyInfo verifyInfo = RequestHelper.gson.fromJson(
                        result, OnlineVerifyInfo.class);
                // On success the verify string becomes OrderManager's return url before the
                // left-time check starts; an error bundle is ignored, so no check or polling
                // follows.
                if (verifyInfo != null) {
                    String verify = verifyInfo.getVerify();
                    OrderManager.getInstance().setReturnUrl(verify);
                    TimePoller.checkLeftTime(activity);
                }
            }

            @Override
            public void onBundle(Bundle bundle) {
            }
        }, false);
    }

    /**
     * Entry point used by VerifyCallback and verifyRealName to start the one-off check.
     */
    public static void checkLeftTime(Activity activity) {
        checkCurrentUserLeftTime(activity);
    }

    public final void poll() {
        UserInfo currentUser = OrderManager.getInstance().getCurrentUser();
        // With no current user there is nothing to check, so the poll is skipped.
        if (currentUser == null) {
            return;
        }
        // The flags are read again on each poll, so changes in OrderManager between runs are
        // picked up.
        boolean realName = OrderManager.getInstance().isStarted();
        boolean adult = OrderManager.getInstance().isPaying();
        RealNameIndexRequest timeRequest = new RealNameIndexRequest(realName, adult);
        // The request is queued on RequestHelper's executor, so the timer thread returns at once
        // without waiting; the answer arrives later on the main thread.
        RequestHelper.requestData(timeRequest, new ResultCallback<String>() {
            @Override
            public void onResult(String result) {
                PlayLimitInfo playLimitInfo = RequestHelper.gson.fromJson(
                        result, PlayLimitInfo.class);
                if (playLimitInfo != null) {
                    PollListener listener = OrderManager.getInstance().getExtraInfo();
                    // Without a registered listener the answer is dropped and polling continues.
                    if (listener == null) {
                        return;
                    }
                    // offline takes precedence over show. offline 1 cancels polling and reports
                    // with isKick true; show 1 alone reports with false while polling continues;
                    // with neither set, nothing is reported.
                    if (playLimitInfo.getOffline() == 1) {
                        cancelTask();
                        listener.onResult(playLimitInfo.getMsg(), true);
                    } else if (playLimitInfo.getShow() == 1) {
                        listener.onResult(playLimitInfo.getMsg(), false);
                    }
                }
            }

            @Override
            public void onBundle(Bundle bundle) {
                // A failed poll is only logged; the timer keeps running and tries again on the
                // next tick.
                Log.i("dev-test", "timePolling, onNegative: " + bundle.toString());
            }
        });
    }

    public static void checkCurrentUserLeftTime(final Activity activity) {
        boolean realName = OrderManager.getInstance().isStarted();
        boolean adult = OrderManager.getInstance().isPaying();
        RealNameTimeRequest timeRequest = new RealNameTimeRequest(realName, adult);
        RequestHelper.requestData(timeRequest, new ResultCallback<String>() {
            @Override
            public void onResult(String result) {
                PlayLimitInfo playLimitInfo = RequestHelper.gson.fromJson(
                        result, PlayLimitInfo.class);
                if (playLimitInfo != null) {
                    // offline 1 stops any polling and, if the activity is still open, shows a
                    // dialog whose button calls OrderManager's result callback with null; polling
                    // is not restarted.
                    if (playLimitInfo.getOffline() == 1) {
                        TimePoller.getInstance().cancelTask();
                        if (activity != null && !activity.isFinishing()) {
                            new ConfirmDialog(activity, playLimitInfo.getMsg(),
                                    "切换账号", true, new ConfirmDialog.ConfirmDialogListener() {
                                @Override
                                public void onClick(View view) {
                                    OrderManager.getInstance().getResultCallback().onResult(null);
                                }
                            }, false).show();
                        }
                    } else if (playLimitInfo.getShow() == 1) {
                        // With show 1, polling starts only after the dialog is confirmed, or at
                        // once when there is no live activity to show it on.
                        if (activity == null || activity.isFinishing()) {
                            TimePoller.getInstance().startPolling(1);
                            return;
                        }
                        new ConfirmDialog(activity, playLimitInfo.getMsg(), "确定", true, new ConfirmDialog.ConfirmDialogListener() {
                            @Override
                            public void onClick(View view) {
                                TimePoller.getInstance().startPolling(1);
                            }
                        }, false).show();
                    } else {
                        // With neither flag set, polling starts straight away at one-minute
                        // intervals.
                        TimePoller.getInstance().startPolling(1);
                    }
                }
            }

            @Override
            public void onBundle(Bundle bundle) {
                // After an error bundle no polling is started.
                Log.i("dev-test", "checkCurrentUserGameLeftTimePlayable, onNegative: " + bundle.toString());
            }
        });
    }

    public static TimePoller getInstance() {
        // Double-checked creation under the class lock, so concurrent first calls still create a
        // single poller.
        if (instance == null) {
            synchronized (TimePoller.class) {
                if (instance == null) {
                    instance = new TimePoller();
                }
            }
        }
        return instance;
    }

    public void startPolling(int timeInMinutes) {

        // A zero period returns early and leaves any running timer untouched.
        if (timeInMinutes == 0) return;

        cancelTask();
        try {
            if (timer == null) {
                timer = new Timer();
            }
            if (pollTask == null) {
                pollTask = new PollTask();
            }
            // The first run happens at once (delay 0), then every timeInMinutes minutes, so 1
            // gives 60000 ms. The product is an int, so values above 35791 overflow to a negative
            // period; that, like any negative input, makes schedule throw, the exception is
            // printed, and nothing is scheduled.
            timer.schedule(pollTask, 0L, timeInMinutes * 60 * 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public class PollTask extends TimerTask {

        @Override
        public void run() {
            // Exceptions are caught here because one escaping a run would end the Timer thread and
            // stop all later polls.
            try {
                TimePoller.doPoll(TimePoller.this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
