/*
 * A bound service that downloads an APK through UpdateAPKTask and mirrors its progress in
 * notification 1 and in an OkUpdateAPKDialog. A client binds, obtains the service through
 * ServiceBinder.getService, calls initService, and then calls start. Every callback the task makes
 * goes to the shared downloadListener. That listener runs the service in the foreground while
 * downloading, keeps the notification after finishing, and removes it on error.
 */
package com.obmetro.sdk.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.obmetro.sdk.callback.DownloadCallback;
import com.obmetro.sdk.dialog2.OkUpdateAPKDialog;
import com.obmetro.sdk.model.forceupdate.UpdateAPKTask;
import com.obmetro.sdk.utils.ResourceUtil;

import java.io.File;

public class DownloadService extends Service {

    private OkUpdateAPKDialog okUpdateAPKDialog;
    private UpdateAPKTask updateAPKTask;
    private Context context;
    private File downloadDir;
    /**
     * Remembers the last progress value posted, so that repeated values do not re-post the
     * notification.
     */
    private int lastProgress;
    private DownloadCallback downloadListener = new DownloadCallback() {
        @Override
        public void before() {
            // Enters the foreground with progress 0, which shows only the title because
            // getNotification adds a bar only for values above 0.
            startForeground(1, getNotification("下载中...", 0));
        }

        @Override
        public void error(String e) {
            // Removes the foreground notification and cancels id 1, so no notification remains
            // after an error.
            stopForeground(true);
            getNotificationManager().cancel(1);
            okUpdateAPKDialog.showMes(e);
        }

        @Override
        public void finish(String TaskPerfect) {
            // The notification is kept, and then replaced with a completed one at 100.
            stopForeground(false);
            getNotificationManager().notify(1, getNotification("下载完成", 100));
            okUpdateAPKDialog.onTaskFinish(TaskPerfect);
        }

        @Override
        public void pause(int progress) {
            getNotificationManager().notify(1, getNotification("暂停中", progress));
        }

        @Override
        public void progress(int progress) {
            // The dialog is updated on every call, but the notification only on change; for
            // example, 5, 5, 6 posts twice.
            okUpdateAPKDialog.updateProgressbar(progress);
            if (lastProgress != progress) {
                getNotificationManager().notify(1, getNotification("下载中...", progress));
                lastProgress = progress;
            }
        }
    };


    /**
     * Must run before start, because notifications use context and every callback uses
     * okUpdateAPKDialog.
     */
    public void initService(Context context, OkUpdateAPKDialog okUpdateAPKDialog, File downloadDir) {
        this.context = context;
        this.okUpdateAPKDialog = okUpdateAPKDialog;
        this.downloadDir = downloadDir;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new ServiceBinder();
    }

    /**
     * Flags the task as paused, cancels it and drops the reference, so the next start builds a new
     * task.
     */
    private void PauseDownload() {
        updateAPKTask.isPause = true;
        updateAPKTask.cancel(true);
        updateAPKTask = null;
    }

    private Notification getNotification(String title, int progress) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        // Tapping the notification opens the class of the context given to initService.
        Intent notificationIntent = new Intent(this, context.getClass());
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);
        builder.setContentIntent(pendingIntent);
        builder.setContentTitle(title);
        builder.setSmallIcon(ResourceUtil.getDrawableIdentifer(context, "icon"));
        // At 0% the notification has no percentage text and no progress bar.
        if (progress > 0) {
            builder.setContentText(progress + "%");
            builder.setProgress(100, progress, false);
        }
        return builder.build();
    }

    private NotificationManager getNotificationManager() {
        return (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    }

    private void startDownload(String url) {
        // A running task makes a second start do nothing. After pause, cancel or the end of a task
        // a fresh task is built, because one AsyncTask can execute only once.
        if (updateAPKTask == null || updateAPKTask.isCancelled()
                || updateAPKTask.getStatus() == AsyncTask.Status.FINISHED) {
            updateAPKTask = new UpdateAPKTask(downloadListener, downloadDir);
            updateAPKTask.execute(url);
        }
    }

    /**
     * Handed to bound clients; pause and start run on the service instance.
     */
    public class ServiceBinder extends Binder {
        public void pause() {
            PauseDownload();
        }

        public void start(String downloadUrl) {
            startDownload(downloadUrl);
        }

        public DownloadService getService() {
            return DownloadService.this;
        }
    }
}
