/*
 * Shows a full-screen update dialog that ignores the back key, downloads the new package through
 * DownloadService and passes the finished file to InstallUtil. The constructor cleans the URL,
 * fills the views, binds the service and registers a connectivity receiver. Taps on the label or
 * bar start or pause the download, while the receiver pauses on network loss and resumes on
 * reconnect; both share the isRunning state. updateProgressbar and onTaskFinish are the public
 * hooks for progress and completion, and dismiss releases the receiver and the binding.
 */
package com.obmetro.sdk.dialog2;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.obmetro.sdk.entity.response.ResponseData;
import com.obmetro.sdk.entity.response.UpdateResponse;
import com.obmetro.sdk.service.DownloadService;
import com.obmetro.sdk.utils.DensityUtil;
import com.obmetro.sdk.utils.InstallUtil;
import com.obmetro.sdk.utils.NetworkUtil;
import com.obmetro.sdk.utils.ResourceUtil;
import com.obmetro.sdk.utils.ToastUtil;
import com.obmetro.sdk.widget.RxProgressBar;

import java.io.File;

public class OkUpdateAPKDialog extends OkBaseDialog implements View.OnClickListener {
    private Activity mAct;
    private UpdateResponse resposeIsForceUpdate;


    private DownloadService downloadService;
    private DownloadService.ServiceBinder serviceBinder;
    private ServiceConnection serviceConnection;
    private TextView mNotificationTV;
    private RxProgressBar rxProgressBar;
    private TextView mDownOrPauseTV;
    private File downloadPath;
    private String remoteURL;
    private int mLayoutId;
    private int mNotification_TV_id;
    private int mProgressbar_id;
    private int mDownOrPause_TV_id;

    //注册广播是否是第一次接收
    private boolean isFirstRecBroadcast = true;
    //广播是否已反注册
    private boolean isBroadcastUnregist = false;
    //apk下载状态 -1为初始化状态 0、网络断开时的状态 1、开始下载 2、下载完成
    private int isRunning = -1;

    public OkUpdateAPKDialog(Activity act, ResponseData data) {
        super(act, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        this.mAct = act;
        downloadPath = mAct.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        // The cast throws ClassCastException for any ResponseData that is not an UpdateResponse.
        resposeIsForceUpdate = (UpdateResponse) data;
        parseURL();
        init();
        bindService();
        registerBroadcast();
    }

    //绑定服务
    private void bindService() {
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                serviceBinder = (DownloadService.ServiceBinder) service;
                // Once connected, the service receives this dialog and the downloads folder chosen
                // in the constructor; until this runs serviceBinder stays null.
                downloadService = serviceBinder.getService();
                //初始化服务
                downloadService.initService(mAct, OkUpdateAPKDialog.this, downloadPath);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {

            }
        };
        Intent intent = new Intent(mAct, DownloadService.class);
        // BIND_AUTO_CREATE creates the service if needed; the binding lasts until dismiss unbinds
        // it.
        mAct.bindService(intent, serviceConnection, mAct.BIND_AUTO_CREATE);
    }

    private void init() {
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        //设置弹窗的尺寸
        lp.width = DensityUtil.dip2px(mAct, 334);
        lp.height = DensityUtil.dip2px(mAct, 280);
        // The id fields are zero at construction, so each lookup by resource name runs on the
        // first init call and the result is kept.
        if (mLayoutId == 0) {
            mLayoutId = ResourceUtil.getLayoutIdentifier(mAct, "ok_update_apk");
        }
        setContentView(mLayoutId);
        if (mNotification_TV_id == 0) {
            mNotification_TV_id = ResourceUtil.getIdIdentifier(mAct, "update_notification_tv");
        }
        mNotificationTV = (TextView) findViewById(mNotification_TV_id);
        mNotificationTV.setText(resposeIsForceUpdate.getContent());
        //下载进度条
        if (mProgressbar_id == 0) {
            mProgressbar_id = ResourceUtil.getIdIdentifier(mAct, "update_rxprogressbar");
        }
        rxProgressBar = findViewById(mProgressbar_id);
        // The bar starts full before any download; onClick calls reset() when a download begins.
        rxProgressBar.setProgress(100);
        rxProgressBar.setOnClickListener(this);
        //下载或者暂停的TextView
        if (mDownOrPause_TV_id == 0) {
            mDownOrPause_TV_id = ResourceUtil.getIdIdentifier(mAct, "update_downOrpause_tv");
        }
        mDownOrPauseTV = (TextView) findViewById(mDownOrPause_TV_id);
        // The label shows the response's file size with a B suffix, e.g. a size of 2048 gives
        // 下载(2048B).
        mDownOrPauseTV.setOnClickListener(this);
        //文件大小
        mDownOrPauseTV.setText("下载(" + resposeIsForceUpdate.getFileSize() + "B)");
    }

    /**
     *  解析URL
     */
    private void parseURL() {
        //将反斜杠去掉
        remoteURL = resposeIsForceUpdate.getUrl().replace("\\", "");
        //解析出去掉参数后的真实下载地址
        int queryIndex = remoteURL.lastIndexOf("?");
        if (queryIndex >= 0) {
            remoteURL = remoteURL.substring(0, queryIndex);
        }
    }

    //注册广播，检查网络状态
    private void registerBroadcast() {
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // CONNECTIVITY_ACTION is sticky, so the receiver gets the current state right after
        // registering; isFirstRecBroadcast lets onReceive skip that first delivery.
        mAct.registerReceiver(broadcastReceiver, intentFilter);
    }

    @Override
    public void dismiss() {
        // onTaskFinish may already have unregistered the receiver, and unregistering one that is
        // not registered throws IllegalArgumentException.
        if (!isBroadcastUnregist) {
            mAct.unregisterReceiver(broadcastReceiver);
        }
        if (serviceConnection != null) {
            mAct.unbindService(serviceConnection);
            serviceConnection = null;
        }
        super.dismiss();
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void onClick(View v) {
        if (v == mDownOrPauseTV || v == rxProgressBar) {
            if (v == mDownOrPauseTV || v == rxProgressBar) {
                //这里只做提示
                if (!NetworkUtil.isNetworkAvailable(mAct)) {
                    ToastUtil.showRawMsg(mAct, "当前没有网络连接，请确保你已经打开网络");
                } else {
                    // State -1 or 0 starts the download and moves to 1 with a reset bar; state 1
                    // pauses and goes back to -1 with the bar stopped; state 2 still calls start
                    // but returns before the label is hidden. Offline, only a toast shows and the
                    // state is kept.
                    if (isRunning != 1) {
                        //开始
                        serviceBinder.start(remoteURL);
                        if (isRunning == 2) { //下载完成后结束
                            return;
                        } else {
                            isRunning = 1;
                            rxProgressBar.reset();
                        }
                    } else {
                        //暂停
                        serviceBinder.pause();
                        isRunning = -1;
                        rxProgressBar.setStop(true);
                    }
                    mDownOrPauseTV.setVisibility(View.GONE);
                }
            }
        } else {
            //点击进入下载页面
            String updateURL = resposeIsForceUpdate.getUrl();
            //用默认浏览器
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(updateURL));
            // Any other view opens the raw response URL, query and backslashes included, with
            // ACTION_VIEW.
            mAct.startActivity(intent);
        }
    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (NetworkUtil.isNetworkAvailable(context)) {
                if (isFirstRecBroadcast) {
                    isFirstRecBroadcast = false;
                } else if (isRunning == 0) {//网络断开后重新连接
                    // State 0 is set only by the disconnect branch below, so a download paused by
                    // the user (-1) is not resumed here.
                    showMes("网络已连接，继续下载");
                    //网络恢复了
                    serviceBinder.start(remoteURL);
                    rxProgressBar.setStop(false);
                    isRunning = 1;
                } else if (isRunning == 1) {//正在下载
                    //正在下载 此时开始下载是因为网络切换
                    serviceBinder.pause();
                    // A connectivity change that still leaves a network while downloading, such as
                    // a switch between networks, restarts the transfer with pause then start.
                    serviceBinder.start(remoteURL);
                }
            } else if (isRunning == 1) {//正在下载
                // Losing the network matters only in state 1; recording state 0 lets the reconnect
                // branch resume it.
                showMes("当前没有网络连接，请确保你已经打开网络");
                //网络异常时暂停下载
                serviceBinder.pause();
                rxProgressBar.setStop(true);
                isRunning = 0;
            }
        }
    };

    public void updateProgressbar(int progress) {
        rxProgressBar.setProgress(progress);
    }

    public void onTaskFinish(String filePath) {
        serviceBinder.pause();
        //下载完成
        isRunning = 2;
        // State 2 makes later taps return early, and setting the flag here stops dismiss from
        // unregistering again.
        rxProgressBar.setFinish();
        if (!isBroadcastUnregist) {
            mAct.unregisterReceiver(broadcastReceiver);
            isBroadcastUnregist = true;
        }
        InstallUtil.installApk(mAct, filePath);
    }

    public void showMes(String mes) {
        ToastUtil.showRawMsg(mAct, mes);
    }
}
