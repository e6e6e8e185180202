/*
 * Connects the host game to the platform's services: it forwards activity lifecycle events, runs
 * initialization, login, role reporting, payment and exit, and drives the floating suspend window.
 * Initialization runs checkNetworkAndInit, then showPrivacyPolicy, then requirePermission where
 * needed, then realInitStart, which caches the InitResponse in OrderManager for later calls. Login
 * runs the notice request, checkForceUpdate, prepareLogin, loadPolicyAndRun and LoginTask; the
 * resulting LoginCallback chains requestRebateInit and requestLoginInfo before RealNameCallback
 * hands the user to the game. Most shared state sits in the OrderManager singleton: the init
 * result, current user, SDK mode and channel. The instance flags below keep repeated login,
 * force-update and role-report calls from restarting work already done.
 */
package com.obmetro.selnelix.in;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.obmetro.selnelix.in.task.BOkBaseActivity;
import com.obmetro.selnelix.out.BOkApplication;
import com.obmetro.package_.activate.AdConfig;
import com.obmetro.package_.activate.ActivateLoginFlagHelper;
import com.obmetro.package_.activate.ExitHelper;
import com.obmetro.package_.activate.NetworkUtils;
import com.obmetro.package_.activate.OrderManager;
import com.obmetro.package_.activate.PermissionUtil2;
import com.obmetro.package_.activate.PrefsUtils;
import com.obmetro.package_.activate.SdkLog;
import com.obmetro.package_.activate.ToastUtils;
import com.obmetro.package_.activation.ActivateLoginRequest;
import com.obmetro.package_.ad.AdProviders;
import com.obmetro.package_.base.ConfirmDialog;
import com.obmetro.package_.core.SdkBridge;
import com.obmetro.package_.cps.CpsManager;
import com.obmetro.sdk.entity.OkRoleEntity;
import com.obmetro.package_.database.DatabaseManager;
import com.obmetro.package_.request.RequestHelper;
import com.obmetro.package_.floatwindow.ActivityLauncher;
import com.obmetro.package_.forceupdate.ForceUpdateInfo;
import com.obmetro.package_.forceupdate.ForceUpdateRequest;
import com.obmetro.package_.gameextends.AgeData;
import com.obmetro.package_.gameextends.GameExtendsRequest;
import com.obmetro.package_.info.AdvParamsRequest;
import com.obmetro.package_.info.AppConfig;
import com.obmetro.package_.init.InitRequest;
import com.obmetro.package_.init.InitResponse;
import com.obmetro.package_.notice.NoticeData;
import com.obmetro.package_.notice.NoticeRequest;
import com.obmetro.package_.pay3.PayInfo;
import com.obmetro.package_.payment.PayOrderRequest;
import com.obmetro.package_.pay3.ResultCallback;
import com.obmetro.package_.pay3.RoleInfo;
import com.obmetro.package_.pay3.UserInfo;
import com.obmetro.package_.policy.PolicyLauncher;
import com.obmetro.sdk.dialog.PrivacyPolicyDialog;
import com.obmetro.package_.rebate.info.RebateInfo;
import com.obmetro.package_.rebate.info.RebateParamsRequest;
import com.obmetro.package_.role.report.RoleReportRequest;
import com.obmetro.package_.sdk.content.SdkContentItem;
import com.obmetro.package_.user.report.SdkContentRequest;
import com.obmetro.package_.sdk.content.SdkContentSimple;
import com.obmetro.package_.timer.PollListener;
import com.obmetro.package_.timer.TimePoller;
import com.obmetro.package_.user.RealNameStateRequest;
import com.obmetro.package_.user.RealNameStatus;
import com.obmetro.package_.user.report.UserRegisterReportRequest;

/**
 * Asynchronous results arrive through ResultCallback: onResult is the success path, and onBundle
 * is the error path, whose Bundle carries an "errorMessage" string that several handlers here show
 * or log.
 */
public class BOkSdk implements SdkBridge {

    /**
     * Set by onCreate on every call, but by onStart and onResume only while still null. It is
     * never cleared here, and showNotice and loadInitConfig use it rather than a parameter.
     */
    private Activity activity;
    /**
     * setNeedRequirePermission writes this flag, privacy agreement clears it, and canExit returns it.
     */
    private boolean needRequirePermission = true;
    /**
     * Becomes true on the first login and is never reset here, so only the first login fetches the
     * notice; later logins go straight to checkForceUpdate.
     */
    private boolean loginRequested = false;
    /**
     * While true, checkForceUpdate skips its request and goes directly to prepareLogin. It is
     * cleared only when a forced update with a URL is shown, so the next login checks for updates
     * again.
     */
    private boolean forceUpdateRunning = false;
    /**
     * Holds at most one role report that is waiting for the pending one to finish; a newer queued
     * call replaces any queued call that has not run yet.
     */
    private View.OnClickListener clickListener;
    /**
     * True while handleRoleInfo has a RoleReportRequest outstanding; both the success and the
     * error handler reset it.
     */
    private boolean roleReportInFlight = false;
    /**
     * Becomes true after the first successful role report and is never reset here; in SDK mode
     * onResume waits for it before showing the suspend window.
     */
    private boolean roleInfoLoaded = false;

    /**
     * Shows the update text with one confirm button; confirming opens the download URL through a
     * browser chooser, and no login continues from this dialog.
     */
    private void showOpenUrlDialog(String content, String url, Activity activity) {
        ConfirmDialog confirmDialog = new ConfirmDialog(activity, content, "确定", new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onConfirm(View view) {
                //用浏览器打开下载链接
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);

                String fullUrl = url;
                if (!(fullUrl.startsWith("http://") || fullUrl.startsWith("https://"))) {
                    fullUrl = "http://" + fullUrl;
                }

                Uri content = Uri.parse(fullUrl);
                intent.setData(content);
                // When no installed app can view the Uri, a toast is shown instead of the chooser.
                if (intent.resolveActivity(activity.getPackageManager()) != null) {
                    ComponentName componentName = intent.resolveActivity(activity.getPackageManager());
                    Log.d("xqx-test", "componentName = " + componentName.getClassName());
                    activity.startActivity(Intent.createChooser(intent, "请选择下载包的浏览器"));
                } else {
                    ToastUtils.showToast(activity,"请下载浏览器后再试");
                }
            }
        });
        confirmDialog.show();
    }
    /**
     * PermissionUtil2 and the CPS handler always receive the result. The ad API receives it only
     * when the request included READ_PHONE_STATE, and the return after the first match means it is
     * called at most once.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.i("xqx-test", "BOkSdk onRequestPermissionsResult ...");

        PermissionUtil2.onRequestPermissionsResult(requestCode, permissions, grantResults);
        CpsManager.getCps().onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (BOkApplication.commonAdApi!=null){
            //安全权限组过滤
            for (int i = 0; i < permissions.length; i++) {
                String per = permissions[i];
                if (per.equals(Manifest.permission.READ_PHONE_STATE)){
                    BOkApplication.commonAdApi.onRequestPermissionsResult(requestCode, permissions, grantResults);
                    return;
                }
            }
        }
    }

    @Override
    public void setNeedRequirePermission(boolean needRequirePermission) {
        this.needRequirePermission = needRequirePermission;
    }

    @Override
    public boolean canExit() {
        Log.e("needRequirePermission",""+needRequirePermission);
        return needRequirePermission;
    }

    /**
     * Returns true for every activity, including null.
     */
    @Override
    public boolean hasExitGameDialog(Activity activity) {
        return true;
    }

    /**
     * Unlike onStart and onResume, this overwrites the stored activity even when one is already
     * set.
     */
    @Override
    public void onCreate(Activity activity, Bundle extras) {
        this.activity = activity;
        CpsManager.getCps().onCreate(activity, extras);
    }

    @Override
    public void onStart(Activity activity) {
        CpsManager.getCps().onStart(activity);

        if (this.activity == null) {
            this.activity = activity;
        }
    }


    @Override
    public void onRestart(Activity activity) {
        CpsManager.getCps().onRestart(activity);

    }

    @Override
    public void onResume(Activity activity) {
        CpsManager.getCps().onResume(activity);

        if (this.activity == null) {
            this.activity = activity;
        }

        // The ad API gets both resume calls only when it exists and the activity is non-null.
        if(BOkApplication.commonAdApi!=null){
            if (activity!=null){
                BOkApplication.commonAdApi.onResume(activity);
                BOkApplication.commonAdApi.onResumeShow(activity);
            }
        }

        // Outside SDK mode the window shows whenever a user is signed in. In SDK mode it also waits
        // until a role report has succeeded.
        if (!OrderManager.getInstance().isSdkMode() &&
                OrderManager.getInstance().getCurrentUser() != null
                && activity != null && !activity.isFinishing()) {
            if (!ActivityLauncher.isSuspendWindowShowing()) {
                ActivityLauncher.showSuspendWindow(activity);
            }
        }
        if (OrderManager.getInstance().isSdkMode() && roleInfoLoaded) {
            if (OrderManager.getInstance().getCurrentUser() != null
                    && activity != null && !activity.isFinishing()) {
                if (!ActivityLauncher.isSuspendWindowShowing()) {
                    ActivityLauncher.showSuspendWindow(activity);
                }
            }
        }

    }

    @Override
    public void onPause(Activity activity) {
        CpsManager.getCps().onPause(activity);
        if (BOkApplication.commonAdApi != null && activity != null) {
            BOkApplication.commonAdApi.onPause(activity);
        }
    }

    @Override
    public void onStop(Activity activity) {
        CpsManager.getCps().onStop(activity);

    }

    /**
     * The CPS and ad API handlers are told before the window is hidden.
     */
    @Override
    public void onDestroy(Activity activity) {
        CpsManager.getCps().onDestroy(activity);

        if (BOkApplication.commonAdApi != null && activity != null) {
            BOkApplication.commonAdApi.onDestroy(activity);
        }

        // The window is hidden only while a user is signed in, the same condition under which it was
        // shown.
        if (OrderManager.getInstance().getCurrentUser() != null
                && activity != null) {
            ActivityLauncher.hideSuspendWindow(activity);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        CpsManager.getCps().onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onNewIntent(Intent intent) {
        CpsManager.getCps().onNewIntent(intent);

    }

    @Override
    public void onBackPressed(Activity activity) {
        CpsManager.getCps().onBackPressed(activity);
    }


    /**
     * init and checkRealName share one flow. init passes only the Void callback and checkRealName
     * only the Bundle callback, so each caller is answered only through its own callback.
     */
    @Override
    public void init(Activity activity, ResultCallback<Void> callback) {

        //初始化SDK
        checkNetworkAndInit(activity, callback, null);

    }


    @Override
    public void checkRealName(final Activity activity, ResultCallback<Bundle> callback) {
        checkNetworkAndInit(activity, null, callback);
    }


    /**
     * Runs no init while offline. The dialog's primary button opens Wi-Fi settings when the
     * network type string contains "WIFI" and data roaming settings otherwise; the secondary
     * button repeats the whole check.
     */
    private void checkNetworkAndInit(final Activity activity, final ResultCallback<Void> callback, final ResultCallback<Bundle> realNameCallback) {

        if (!NetworkUtils.isNetworkConnected(activity.getApplicationContext())) {
            //没有网络或者网络不可用时，不能初始化
            new ConfirmDialog(activity, "无法连接到网络，请检查网络设置", "设置", "重试", false, new ConfirmDialog.ConfirmDialogListener() {
                @Override
                public void onConfirm(View view) {
                    if (NetworkUtils.getNetworkType(activity).contains("WIFI")) {
                        activity.startActivity(
                                new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS));
                    } else {
                        activity.startActivity(
                                new Intent(android.provider.Settings.ACTION_DATA_ROAMING_SETTINGS));
                    }
                }

                @Override
                public void onSecondaryClick(View view) {
                    // Each retry makes a fresh connectivity check, so the dialog appears again for
                    // as long as the device stays offline.
                    checkNetworkAndInit(activity, callback, realNameCallback);
                }
            }).show();
        } else {
            //有网络的情况
            showPrivacyPolicy(activity, callback, realNameCallback);
        }

    }


    //初始化SDK，已有初始化结果时直接回调
    private void realInitStart(final Activity activity, final ResultCallback<Void> initCallback, final ResultCallback<Bundle> realNameCallback) {

        Log.i("xqx-test", "BOkSdk  realInitStart: ...");

        // A cached result answers at once: the init callback gets null and the real-name callback
        // gets a Bundle with the cached h5LoginLink. Ad loading, CPS init and showNotice run only
        // on the first successful request.
        final InitResponse result = OrderManager.getInstance().getInitResult();
        //上次初始化已有返回信息
        if (result != null) {

            if (initCallback != null) {
                initCallback.onResult(null);
            }

            if (realNameCallback != null) {
                String realNameLink = result.getH5LoginLink();
                Bundle bundle = new Bundle();
                bundle.putString("h5LoginLink", realNameLink);
                realNameCallback.onResult(bundle);
            }

            return;
        }


        Log.i("xqx-test", "BOkSdk  realInitStart: execute ...");
        //初始化
        RequestHelper.requestData(new InitRequest(activity), new ResultCallback<String>() {
            @Override
            public void onResult(String s) {

                Log.i("xqx-test", "BOkSdk  realInitStart: onPositive ...");

                InitResponse initResponse = RequestHelper.gson.fromJson(s, InitResponse.class);

                // An init status of "0" blocks the game: a dialog shows the server message, or a
                // default text when it is empty, and confirming exits. Neither callback is called
                // on this path and nothing is cached.
                if ("0".equals(initResponse.getInitStatus())) {

                    String initStatusMsg = initResponse.getInitStatusMsg();

                    if (TextUtils.isEmpty(initStatusMsg)) {
                        initStatusMsg = "游戏已禁止登陆";
                    }

                    new ConfirmDialog(activity, initStatusMsg, "确定", true, new ConfirmDialog.ConfirmDialogListener() {
                        @Override
                        public void onConfirm(View view) {
                            ExitHelper.exitGame(activity);
                        }
                    }, false).show();

                    return;
                }

                //初始化结果返回
                OrderManager.getInstance().setInitResult(initResponse);

                if(BOkApplication.commonAdApi!=null && activity !=null){
                    BOkApplication.commonAdApi.loadAd(activity);
                }
                CpsManager.getCps().init(activity);


                if (initCallback != null) {
                    initCallback.onResult(null);
                }

                if (realNameCallback != null) {
                    String realNameLink = initResponse.getH5LoginLink();
                    Bundle bundle = new Bundle();
                    bundle.putString("h5LoginLink", realNameLink);
                    realNameCallback.onResult(bundle);
                }

                // Runs after both callbacks, and only on this fresh-request path.
                showNotice();

            }

            // Nothing is cached on failure, so the next init or checkRealName sends the request
            // again; each non-null callback gets the error Bundle.
            @Override
            public void onBundle(Bundle bundle) {
                Log.e("xqx-test", "初始化错误返回->" + bundle.toString());

                if (initCallback != null) {
                    initCallback.onBundle(bundle);
                }

                if (realNameCallback != null) {
                    realNameCallback.onBundle(bundle);
                }
            }
        }, false);
    }


    private void showPrivacyPolicy(final Activity activity, final ResultCallback<Void> callback,
                                   final ResultCallback<Bundle> realNameCallback) {
        // The stored flag is written true whether the user agrees or disagrees, so the privacy
        // dialog appears at most once while the preferences are kept.
        boolean aBoolean = PrefsUtils.getBoolean(activity, "HadShowInfoAgree");
        if (!aBoolean) {
            PrivacyPolicyDialog dialog = new PrivacyPolicyDialog(activity, new PrivacyPolicyDialog.Callback() {
                @Override
                public void onAgree(View view) {
                    // Agreeing starts init at once, skipping the phone-permission step, and clears
                    // needRequirePermission, which canExit returns. Disagreeing, and every launch
                    // after the dialog was seen, goes through requirePermission.
                    PrefsUtils.putBoolean2(activity, "HadShowInfoAgree", true);
                    realInitStart(activity, callback, realNameCallback);
                    needRequirePermission = false;
                }

                @Override
                public void onDisagree(View view) {
                    PrefsUtils.putBoolean2(activity, "HadShowInfoAgree", true);
                    requirePermission(activity, callback, realNameCallback);
                }
            });
            dialog.show();
        } else {
            requirePermission(activity, callback, realNameCallback);
        }

    }

    private void requirePermission(final Activity activity, final ResultCallback<Void> callback,
                                   final ResultCallback<Bundle> realNameCallback) {
        Log.i("xqx-test", "BOkSdk  requirePermission: ...");

        // realInitStart runs only when PermissionUtil2 invokes this Runnable; when that happens
        // relative to the permission prompt is decided by that helper.
        PermissionUtil2.runWithPhonePermission(activity, new Runnable() {
            @Override
            public void run() {
                realInitStart(activity, callback, realNameCallback);
            }
        });
    }

    /**
     * Does anything only when the cached init result has isAntiAddiction "1". It registers a
     * PollListener through setExtraInfo whose messages appear as dialogs on the UI thread of the
     * stored activity; they are dropped while that field is null.
     */
    private void showNotice() {
        InitResponse init = OrderManager.getInstance().getInitResult();

        if (init != null && init.getIsAntiAddiction().equals("1")) {

            OrderManager.getInstance().setExtraInfo(new PollListener() {


                @Override
                public void onResult(final String message, final boolean finishGame) {
                    if (activity != null) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ConfirmDialog confirmDialog = new ConfirmDialog(activity, message, "确定", true, new ConfirmDialog.ConfirmDialogListener() {
                                    @Override
                                    public void onConfirm(View view) {
                                        // A message without finishGame only closes. With
                                        // finishGame, confirming calls the callback stored by
                                        // setLogoutCallback, which clears the current user,
                                        // releases the float view and ad context, and notifies the
                                        // game.
                                        if (!finishGame) {
                                            return;
                                        }
                                        ResultCallback<Void> payCallback = OrderManager.getInstance().getResultCallback();
                                        if (payCallback != null) {
                                            payCallback.onResult(null);
                                        }
                                    }
                                }, false);
                                confirmDialog.show();
                            }
                        });
                    }
                }
            });
        }
    }


    /**
     * Stops any running socket manager first. The first call fetches the notice; later calls skip
     * the notice and go straight to checkForceUpdate.
     */
    @Override
    public void login(Activity activity, ResultCallback<UserInfo> callback) {

        runCloseCallback();

        if (loginRequested) {
            checkForceUpdate(activity, callback);
            return;
        }
        loginRequested = true;

        RequestHelper.requestData(new NoticeRequest(activity), new NoticeCallback(this, activity, callback), false);

    }

    /**
     * Leads to prepareLogin in every case except one: forceUpdate 1 with a non-empty URL shows the
     * update dialog and never calls the login callback. Request errors show a toast with
     * errorMessage and continue the login.
     */
    private void checkForceUpdate(final Activity activity, final ResultCallback<UserInfo> callback) {

        if (forceUpdateRunning) {
            prepareLogin(activity, callback);
            return;
        }

        forceUpdateRunning = true;

        RequestHelper.requestData(new ForceUpdateRequest(activity), new ResultCallback<String>() {
            @Override
            public void onResult(String data) {
                ForceUpdateInfo info = RequestHelper.gson.fromJson(data, ForceUpdateInfo.class);

                if (info.getForceUpdate() == 1) {

                    String content = info.getContent();
                    final String url = info.getUrl();

                    if (TextUtils.isEmpty(url)) {
                        prepareLogin(activity, callback);
                        return;
                    }

                    // Cleared here so the next login sends the force-update request again instead
                    // of skipping to prepareLogin.
                    forceUpdateRunning = false;
                    showOpenUrlDialog(content, url, activity);

                } else {
                    prepareLogin(activity, callback);
                }
            }

            @Override
            public void onBundle(Bundle data) {

                String msg = data.getString("errorMessage");

                Log.i("xqx-test", "onNegative: forceUpdate --> " + msg);

                ToastUtils.showToast(activity, msg);

                prepareLogin(activity, callback);

            }
        }, false);

    }

    /**
     * Handles the notice response. The notice is shown only when hasNotice is "1" and its content
     * is not empty, and login then waits for the user to confirm. Otherwise, and on request
     * errors, login continues at once.
     */
    private class NoticeCallback implements ResultCallback<String> {

        private final BOkSdk sdk;
        private final Activity activity;
        private final ResultCallback<UserInfo> callback;

        NoticeCallback(BOkSdk sdk, Activity activity, ResultCallback<UserInfo> callback) {
            this.sdk = sdk;
            this.activity = activity;
            this.callback = callback;
        }

        @Override
        public void onResult(final String data) {
            NoticeData noticeData = RequestHelper.gson.fromJson(data, NoticeData.class);
            if ("1".equals(noticeData.getHasNotice()) && !TextUtils.isEmpty(noticeData.getContent())) {
                ConfirmDialog confirmDialog = new ConfirmDialog(activity, noticeData.getContent(), "确定", new NoticeConfirmListener(this), false);
                confirmDialog.show();
            } else {
                sdk.checkForceUpdate(activity, callback);
            }
        }

        @Override
        public void onBundle(Bundle data) {
            Log.i("xqx-test", "onNegative: notice --> " + data.getString("errorMessage"));
            sdk.checkForceUpdate(activity, callback);
        }

        /**
         * Its only job is to resume login from the confirm button, using the activity and callback
         * captured by the outer NoticeCallback.
         */
        private class NoticeConfirmListener extends ConfirmDialog.ConfirmDialogListener {

            private final NoticeCallback noticeCallback;

            public NoticeConfirmListener(NoticeCallback noticeCallback) {
                this.noticeCallback = noticeCallback;
            }

            @Override
            public void onConfirm(View view) {
                noticeCallback.sdk.checkForceUpdate(noticeCallback.activity, noticeCallback.callback);
            }
        }

    }

    /**
     * loadInitConfig is started without waiting for it. LoginTask runs only when the content
     * request inside loadPolicyAndRun ends, on success or error.
     */
    private void prepareLogin(Activity activity, ResultCallback<UserInfo> callback) {
        loadInitConfig();
        loadPolicyAndRun(activity, new LoginTask(this, activity, callback));
    }

    /**
     * Captures the activity and the game's login callback so that the login page's asynchronous
     * result can be routed back to them.
     */
    private class LoginTask implements Runnable {

        private final BOkSdk sdk;
        private final Activity activity;
        private final ResultCallback<UserInfo> callback;

        LoginTask(BOkSdk sdk, Activity activity, ResultCallback<UserInfo> callback) {
            this.sdk = sdk;
            this.activity = activity;
            this.callback = callback;
        }

        @Override
        public void run() {

            Log.i("xqx-test", "login: " + Thread.currentThread().getName());

            //激活
            activateDevice(activity);

            //异步登陆回调
            OrderManager.getInstance().setOrderCallback(new LoginCallback(this));

            int typeLogin;

            // 5：切换账号登录页，1：默认登录页
            if (OrderManager.getInstance().isFinished()) {
                // When OrderManager reports isFinished, the switch-account page (5) opens instead
                // of the default login page (1).
                typeLogin = 5;
            } else {
                typeLogin = 1;
            }

            Log.i("xqx-test", "login: typeLogin" + typeLogin);

            // Opens the login page chosen above, passing true for the launcher's final argument.
            BOkBaseActivity.launchPageDefault(activity, typeLogin, true);
        }

        /**
         * Receives the login page's result. When the game gave no callback, both success and error
         * are ignored and no user is stored.
         */
        private class LoginCallback implements ResultCallback<UserInfo> {

            private final LoginTask loginTask;

            LoginCallback(LoginTask loginTask) {
                this.loginTask = loginTask;
            }

            @Override
            public void onResult(UserInfo userInfo) {

                if(loginTask.callback==null){
                    return;
                }

                //保存用户信息
                OrderManager.getInstance().setCurrentUser(userInfo);
                String userId = userInfo.getUserId();
                PrefsUtils.setUserId(loginTask.activity, userId);

                String userName = userInfo.getUserName();
                PrefsUtils.setUsername(loginTask.activity, userName);

                //通知回调函数
                loginTask.sdk.requestRebateInit(loginTask.activity, loginTask.callback, userInfo);

                //账号登入后注册上报
                loginTask.sdk.registerReport(loginTask.activity);

                final String isNew = userInfo.getIsNew();
                //如果是新用户
                if (isNew.equalsIgnoreCase("1")) {
                    CpsManager.getCps().login(loginTask.activity);
                }

            }

            @Override
            public void onBundle(Bundle bundle) {
                if(loginTask.callback==null){
                    return;
                }
                loginTask.callback.onBundle(bundle);
            }
        }

    }


    /**
     * Checks the signed-in account's real-name state; RealNameCallback decides whether login
     * completes at once or after the real-name page.
     */
    private void requestLoginInfo(final Activity activity, final ResultCallback<UserInfo> callback, final UserInfo userInfo) {

        RequestHelper.requestData(new RealNameStateRequest(activity), new RealNameCallback(this, activity, callback, userInfo), false);
    }

    /**
     * State 0 completes login, shows the window outside SDK mode, sets paying from adult == 1 and
     * starts the anti-addiction check. Any other state opens real-name page 4 and completes login
     * when that page calls back. A null parse calls nothing.
     */
    private class RealNameCallback implements ResultCallback<String> {

        private final BOkSdk sdk;
        private final Activity activity;
        private final ResultCallback<UserInfo> callback;
        private final UserInfo userInfo;

        RealNameCallback(BOkSdk sdk, Activity activity, ResultCallback<UserInfo> callback, UserInfo userInfo) {
            this.sdk = sdk;
            this.activity = activity;
            this.callback = callback;
            this.userInfo = userInfo;
        }

        @Override
        public void onResult(String data) {
            RealNameStatus realNameStatus = RequestHelper.gson.fromJson(data, RealNameStatus.class);
            if (realNameStatus != null) {
                if (realNameStatus.getState() == 0) {
                    callback.onResult(userInfo);
                    if (!OrderManager.getInstance().isSdkMode()) {
                        sdk.showSuspendWindow(activity);
                    }
                    //计时器
                    if (realNameStatus.getAdult() == 1) {
                        OrderManager.getInstance().setPaying(true);
                    } else {
                        OrderManager.getInstance().setPaying(false);
                    }
                    sdk.checkAntiAddiction(activity);
                } else {
                    String username = PrefsUtils.getUsername(activity);
                    // The number of stored config rows for the saved username decides the close
                    // button. With state 2 and count 3, isHideClose is true; with state 1 it is
                    // false whatever the count.
                    int count = DatabaseManager.getInstance().getConfigDao().queryByUser(username).getCount();

                    boolean isHideClose = realNameStatus.getState() == 2 && count != 0;
                    // 4：实名认证页
                    BOkBaseActivity.launchPage(activity, 4, new RealNameDialogListener(this), isHideClose);
                }
            }
        }

        /**
         * On a request error the game still receives the user after a toast, so login does not
         * fail because of this check.
         */
        @Override
        public void onBundle(Bundle data) {
            ToastUtils.showToast(activity, data.getString("errorMessage"));
            callback.onResult(userInfo);
            if (!OrderManager.getInstance().isSdkMode()) {
                sdk.showSuspendWindow(activity);
            }
        }

        /**
         * Runs when the real-name page calls back. It starts the anti-addiction check before
         * calling the game, the reverse of the state-0 order above.
         */
        private class RealNameDialogListener implements View.OnClickListener {

            private final RealNameCallback realNameCallback;

            RealNameDialogListener(RealNameCallback realNameCallback) {
                this.realNameCallback = realNameCallback;
            }

            @Override
            public void onClick(View view) {
                realNameCallback.sdk.checkAntiAddiction(realNameCallback.activity);
                realNameCallback.callback.onResult(realNameCallback.userInfo);
                if (!OrderManager.getInstance().isSdkMode()) {
                    realNameCallback.sdk.showSuspendWindow(realNameCallback.activity);
                }
            }
        }

    }

    /**
     * 检测实名认证
     *
     * @param activity app上下文
     */
    private void checkAntiAddiction(final Activity activity) {
        // Runs only when the init result has isAntiAddiction "1". An account marked paying, set
        // from adult == 1, cancels the time poller; any other account starts verifyRealName.
        InitResponse initResponse = OrderManager.getInstance().getInitResult();
        if (initResponse != null) {
            if (initResponse.getIsAntiAddiction().equals("1")) {
                if (OrderManager.getInstance().isPaying()) {
                    TimePoller.getInstance().cancelTask();
                } else {
                    TimePoller.verifyRealName(activity);
                }
            }
        }
    }

    /**
     * 账号登入后注册上报
     */
    private void registerReport(final Activity activity) {
        // Reports once per account. A failure only logs and saves no flag, so the next login tries
        // again.
        SdkLog.debug("registerReport is called");
        Log.d("xqx-test", "registerReport is called");
        if (isRegisterReported(activity.getApplicationContext())) {
            SdkLog.debug("this account had registerReport");
            Log.d("xqx-test", "this account had registerReport");
            return;
        }
        RequestHelper.requestData(new UserRegisterReportRequest(activity), new ResultCallback<String>() {

            @Override
            public void onResult(String response) {
                SdkLog.debug("registerReport successfully");
                Log.d("xqx-test", "registerReport successfully");
                ActivateLoginFlagHelper.saveRegisterReportFlag2(activity.getApplicationContext());
                CpsManager.getCps().register(activity);
            }

            @Override
            public void onBundle(Bundle data) {
                SdkLog.debug("registerReport failed:" + data.toString());
                Log.d("xqx-test", "registerReport failed:" + data.toString());
            }

        }, false);
    }

    /**
     * 判断账号是否已经上报注册成功
     */
    private boolean isRegisterReported(Context context) {
        // The expected flag joins game id, ad id and user id, so game "g", ad "a" and user "u"
        // give "gau". A different user id no longer matches the saved flag, so each account
        // reports once.
        String savedFlag = ActivateLoginFlagHelper.getRegisterReportFlag2(context);
        String uid = PrefsUtils.getUserId(context);
        String calcFlag = String.format("%s%s%s", AdConfig.getGameId(context), AdConfig.getAdId(context), uid);
        if (calcFlag == null || "".equals(calcFlag.trim().toString())) {
            return false;
        }
        return calcFlag.equals(savedFlag);
    }

    /**
     * 激活
     */
    private void activateDevice(Activity activity) {
        // Activates once per install for each game id and ad id pair. A failed request saves no
        // flag, so the next login retries.
        SdkLog.debug("ActivateLoginFlagHelper activate() is called");

        if (this.isDeviceActivated(activity.getApplicationContext())) {
            SdkLog.debug("The device was already activated");
            return;
        } else {
            SdkLog.debug("The device is not activated");
        }

        final Activity currActivity = activity;
        RequestHelper.requestData(new ActivateLoginRequest(currActivity), new ResultCallback<String>() {

            @Override
            public void onResult(String response) {
                SdkLog.debug("Activate Login successfully");
                ActivateLoginFlagHelper.saveLoginFlag(currActivity.getApplicationContext());
            }

            @Override
            public void onBundle(Bundle data) {
                SdkLog.debug("Activate failed:" + data.toString());
            }

        }, false);
    }


    /**
     * 判断设备是否已激活成功
     */
    private boolean isDeviceActivated(Context context) {
        // Same scheme as isRegisterReported but without the user id, so game "g" and ad "a" give
        // "ga".
        String savedFlag = ActivateLoginFlagHelper.getLoginFlag(context);
        String adId = AdConfig.getAdId(context);
        String calcFlag = String.format("%s%s", AdConfig.getGameId(context), adId);
        return calcFlag.equals(savedFlag);
    }

    /**
     * Answers only with a non-null activity and callback. Only state 0 calls onResult, with Age;
     * other states and a null parse give no callback at all, and errors add Age 0 to the error
     * Bundle.
     */
    @Override
    public void getRealNameInfo(Activity activity, final ResultCallback<Bundle> callback) {
        if (activity != null && callback != null) {
            RequestHelper.requestData(new RealNameStateRequest(activity), new ResultCallback<String>() {
                @Override
                public void onResult(String s) {
                    Bundle bundle = new Bundle();
                    RealNameStatus realNameStatus = RequestHelper.gson.fromJson(s, RealNameStatus.class);
                    if (realNameStatus != null) {
                        if (realNameStatus.getState() == 0) {
                            bundle.putInt("Age", realNameStatus.getAge());
                            callback.onResult(bundle);
                        }
                    }
                }

                @Override
                public void onBundle(Bundle data) {
                    data.putInt("Age", 0);
                    callback.onBundle(data);
                }
            });
        }
    }

    /**
     * 初始化数据
     */
    private void loadInitConfig() {

        // Uses the stored activity field, not a caller's. Only type "1" with a non-empty app id
        // and key initializes the ad provider and stores the role list; anything else, and every
        // error, leaves the state unchanged.
        RequestHelper.requestData(new AdvParamsRequest(activity), new ResultCallback<String>() {
            @Override
            public void onResult(String data) {
                AppConfig appConfig = RequestHelper.gson.fromJson(data, AppConfig.class);
                if(appConfig==null){
                    return;
                }
                String sdkAppId = appConfig.getAppId();
                String sdkAppKey = appConfig.getAppKey();
                if ("1".equals(appConfig.getType()) && !TextUtils.isEmpty(sdkAppId) && !TextUtils.isEmpty(sdkAppKey)) {
                    AdProviders.getAd().init(activity, sdkAppId, sdkAppKey);

                    OrderManager.getInstance().setRoleList(appConfig.parseList());
                }
            }

            @Override
            public void onBundle(Bundle data) {
            }
        }, false);

    }

    /**
     * Sends two independent requests. The runnable is tied only to the second, so login may start
     * before the channel is known.
     */
    private void loadPolicyAndRun(final Activity activity, final Runnable runnable) {

        // 加载 channel
        RequestHelper.requestData(new GameExtendsRequest(activity), new ResultCallback<String>() {
            @Override
            public void onResult(String data) {
                AgeData gameExtends = RequestHelper.gson.fromJson(data, AgeData.class);
                if(gameExtends==null){
                    return;
                }
                // An empty ageType leaves the channel unchanged. "0" is stored but shows no login
                // policy; any other value is stored and shows the login policy, and handleRoleInfo
                // later checks the same channel.
                String isOpen = gameExtends.getAgeType();
                if (TextUtils.isEmpty(isOpen)) {
                    return;
                }

                OrderManager.getInstance().setChannel(isOpen);

                if ("0".equals(isOpen)) {
                    return;
                }

                PolicyLauncher.showLoginPolicy(activity);
            }

            @Override
            public void onBundle(Bundle data) {
            }
        }, false);

        // 加载 url
        RequestHelper.requestData(new SdkContentRequest(activity), new ResultCallback<String>() {
            @Override
            public void onResult(String data) {
                SdkContentSimple content = RequestHelper.gson.fromJson(data, SdkContentSimple.class);

                JsonParser parser = new JsonParser();
                // The content field is itself a JSON array string; each element is parsed as an
                // SdkContentItem.
                JsonArray array = parser.parse(content.getContent()).getAsJsonArray();
                String url = "";

                for (JsonElement element : array) {
                    SdkContentItem item = RequestHelper.gson.fromJson(element, SdkContentItem.class);

                    String site = item.getSite();
                    // Only the first item whose site matches, ignoring case, supplies the URL.
                    if ("login_before_minor_policy".equalsIgnoreCase(site)) {
                        url = item.getContent();
                        break;
                    }
                }

                // The runnable runs exactly once on every path: success without a URL, success
                // after the URL is stored through setTradeNo, or a request error.
                if (TextUtils.isEmpty(url)) {
                    runnable.run();
                    return;
                }

                OrderManager.getInstance().setTradeNo(url);
                runnable.run();
            }

            @Override
            public void onBundle(Bundle data) {
                runnable.run();
            }
        }, false);
    }

    /**
     * 上报角色信息，上一次上报未结束时等其结束后再上报
     */
    @Override
    public void setUserListener(final Activity activity, final RoleInfo roleInfo) {

        // Null arguments are dropped without touching any flag or the queued listener.
        if (activity == null || roleInfo == null) {
            return;
        }


        // At most one role report is in flight. A call that arrives while one is pending is stored
        // in clickListener and runs when the pending report ends, on success or failure. Storing
        // it also clears roleReportInFlight, so the next call after that reports at once.
        if (roleReportInFlight) {
            setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener = null;
                    handleRoleInfo(activity, roleInfo);
                }
            });
            roleReportInFlight = false;
            return;
        }

        // Set before the report so that calls arriving while it is outstanding are queued by the
        // branch above.
        roleReportInFlight = true;

        handleRoleInfo(activity, roleInfo);

    }

    /**
     * Overwrites the field, so a queued call not yet run is replaced.
     */
    private void setClickListener(View.OnClickListener l) {
        clickListener = l;
    }

    /**
     * 上报角色信息
     */
    private void handleRoleInfo(final Activity activity, final RoleInfo roleInfo) {

        // Only report types 1, 2 and 3 are sent, and only while a user is signed in.
        if (roleInfo.getReportType() != 1 && roleInfo.getReportType() != 2 && roleInfo.getReportType() != 3) {
            // The flag is reset on every early return, so a skipped report never blocks later
            // ones.
            roleReportInFlight = false;
            return;
        }

        if (OrderManager.getInstance().getCurrentUser() == null) {
            roleReportInFlight = false;
            return;
        }
        // The CPS handler is told before the network request, by type: 1 create, 2 set info, 3
        // submit. The cast requires roleInfo to be an OkRoleEntity.
        if (roleInfo.getReportType() == 1) {
            CpsManager.getCps().createRole(activity, (OkRoleEntity) roleInfo);
        } else if (roleInfo.getReportType() == 2) {
            CpsManager.getCps().setRoleInfo(activity, (OkRoleEntity) roleInfo);
        } else {
            CpsManager.getCps().submitRole(activity, (OkRoleEntity) roleInfo);
        }

        RequestHelper.requestData(new RoleReportRequest(activity, roleInfo), new ResultCallback<String>() {
            @Override
            public void onResult(String data) {
                Log.i("role_info_tag", data);
                // Success resets the in-flight flag, unlocks the SDK-mode window in onResume, and
                // then runs any queued report. The queued listener nulls the field before
                // reporting, so it runs only once.
                roleReportInFlight = false;
                roleInfoLoaded = true;
                if (OrderManager.getInstance().isSdkMode()) {
                    showSuspendWindow(activity);
                }
                if (clickListener != null) {
                    clickListener.onClick(null);
                }

                // 显示未成年保护信息
                if (roleInfo.getReportType() == 2 && !"0".equals(OrderManager.getInstance().getChannel())) {
                    PolicyLauncher.showMinorPolicy(activity);
                }
            }

            @Override
            public void onBundle(Bundle data) {
                if (data != null) {
                    Log.e("role_info_tag", data.toString());
                }
                // A failure still releases any queued report but leaves roleInfoLoaded unchanged.
                roleReportInFlight = false;
                if (clickListener != null) {
                    clickListener.onClick(null);
                }

            }
        }, false);

    }

    /**
     * Stops the socket manager when one exists. login calls it first, and the exit dialog does the
     * same before exiting.
     */
    public void runCloseCallback() {
        if (OrderManager.getInstance().getSocketManager() != null) {
            OrderManager.getInstance().getSocketManager().stop();
        }
    }

    /**
     * The rebate status is parsed into the SDK mode before requestLoginInfo, so RealNameCallback's
     * window decision sees the new mode. Status "1" stores the hid through setOrderId; any other
     * status stores an empty string.
     */
    private void requestRebateInit(final Activity activity, final ResultCallback<UserInfo> callback, final UserInfo userInfo) {
        RequestHelper.requestData(new RebateParamsRequest(activity), new ResultCallback<String>() {
            @Override
            public void onResult(String data) {
                RebateInfo rebateInfo = RequestHelper.gson.fromJson(data, RebateInfo.class);
                String rebate = rebateInfo.getRebateStatus();
                OrderManager.getInstance().setSdkMode(Integer.parseInt(rebate));
                requestLoginInfo(activity, callback, userInfo);

                if ("1".equals(rebate)) {
                    OrderManager.getInstance().setOrderId(rebateInfo.getHid());
                } else {
                    OrderManager.getInstance().setOrderId("");
                }
            }

            // On failure a log is written and requestLoginInfo is still called, so login
            // continues without a rebate mode from this request.
            @Override
            public void onBundle(Bundle data) {
                if (data != null) {
                    Log.i("xqx-test", "rebate init is onNegative , and errorMessage=" + data.getString("errorMessage", ""));
                }
                requestLoginInfo(activity, callback, userInfo);
            }
        }, false);
    }

    /**
     * Clears the user, answers the callback and then releases the float view and ad context; the
     * callback must be non-null.
     */
    @Override
    public void logout(Context context, ResultCallback<Void> callback) {
        OrderManager.getInstance().setCurrentUser(null);
        callback.onResult(null);
        releaseAdApi(context);
    }

    @Override
    public void setLogoutCallback(final Context context, final ResultCallback<Void> callback) {

        // Stores a wrapper that showNotice calls when a finishGame message is confirmed. Success
        // clears the user, releases resources and forwards the data; an error forwards null
        // instead of the received Bundle.
        OrderManager.getInstance().setResultCallback(new ResultCallback<Void>() {

            @Override
            public void onResult(Void data) {
                OrderManager.getInstance().setCurrentUser(null);
                releaseAdApi(context);
                callback.onResult(data);
            }

            @Override
            public void onBundle(Bundle data) {
                callback.onBundle(null);
            }
        });


    }

    /**
     * A null context skips both the float view release and the ad context clear.
     */
    private void releaseAdApi(Context context) {
        if (context == null) {
            return;
        }
        ActivityLauncher.releaseFloatView(context);
        if (BOkApplication.commonAdApi != null) {
            BOkApplication.commonAdApi.clearContext(null);
        }
    }

    @Override
    public void pay(Activity activity, PayInfo payInfo) {
        // Without a cached init result nothing is paid and only a toast appears.
        InitResponse response = OrderManager.getInstance().getInitResult();

        if (response == null) {
            ToastUtils.showToast(activity, "初始化信息已失效，请重新打开游戏");
            return;
        }

        // With anti-addiction on and isStarted false, the real-name page opens and this payment is
        // dropped. After that page, isStarted is checked again before checkAntiAddiction, and the
        // game must call pay again.
        if ("1".equals(response.getIsAntiAddiction()) && !OrderManager.getInstance().isStarted()) {
            ToastUtils.showToast(activity, "您的账号还未实名认证，请认证后再试");
            // 4：实名认证页
            BOkBaseActivity.launchPage(activity, 4, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (OrderManager.getInstance().isStarted()) {
                        checkAntiAddiction(activity);
                    }
                }
            }, false);
            return;
        }

        // The pay info is stored before the page launches, so the pay page and later steps can
        // read it from OrderManager.
        OrderManager.getInstance().setPayInfo(payInfo);
        // The page opens at the pay URL, whose query is the order's signed data.
        OrderManager.getInstance().buildPayUrl(new PayOrderRequest(activity, payInfo).getRequestData());
        // 2：支付页
        BOkBaseActivity.launchPageDefault(activity, 2);
    }


    /**
     * Shows the window only for a signed-in user and a live activity. It does not check the SDK
     * mode itself; each caller decides that first.
     */
    private void showSuspendWindow(Activity activity) {
        if (OrderManager.getInstance().getCurrentUser() != null && activity != null) {

            if (activity.isFinishing()) {
                return;
            }

            if (!ActivityLauncher.isSuspendWindowShowing()) {
                ActivityLauncher.showSuspendWindow(activity);
            }
        }
    }

    @Override
    public void exit(final Activity activity) {
        // A null or finishing activity gets no dialog. Confirming stops the socket manager and
        // then exits the game.
        if (activity != null && !activity.isFinishing()) {
            ConfirmDialog dialog = new ConfirmDialog(activity, "是否退出游戏", new ConfirmDialog.ConfirmDialogListener() {
                @Override
                public void onConfirm(View view) {
                    if (OrderManager.getInstance().getSocketManager() != null) {
                        OrderManager.getInstance().getSocketManager().stop();
                    }
                    ExitHelper.exitGame(activity);
                }
            });
            dialog.show();
        }
    }

    @Override
    public void openCustomerService(Activity activity) {
        // With a null activity nothing opens.
        if (activity == null) {
            return;
        }
        ActivityLauncher.openCustomerService(activity);
    }

    @Override
    public void openUserCenter(Activity activity) {
        // With a null activity nothing opens.
        if (activity == null) {
            return;
        }
        ActivityLauncher.openUserCenter(activity);
    }

}
