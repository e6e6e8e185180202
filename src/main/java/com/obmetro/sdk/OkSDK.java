/*
 * Acts as the game-facing entry point of the SDK: a game calls init first, which handles
 * permissions, optionally starts the OAID SDK and then runs initOk to set up logging, activation,
 * cached config, crash capture and the init request. Login goes through loginWithUI or
 * loginByGuest; later role, pay, logout and floating-window calls read the user id, user name and
 * flags kept by SharedPreferenceUtil and DataCacheHandler. Each tracked public call overwrites its
 * entry in the static methodInvokeMap, which the instance initializer seeds with red not-invoked
 * text, so the map reports which integration calls a game has made.
 */
package com.obmetro.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.obmetro.sdk.callback.OkCallback;
import com.obmetro.sdk.dialog2.OkBindDialog;
import com.obmetro.sdk.dialog2.OkExitDialog;
import com.obmetro.sdk.dialog2.OkLoginDialog;
import com.obmetro.sdk.dialog2.OkPayWebViewDialog;
import com.obmetro.sdk.dialog2.OkPermissionDialog;
import com.obmetro.sdk.dialog2.OkRealNameDialog;
import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.entity.OkInitEntity;
import com.obmetro.sdk.entity.OkPayEntity;
import com.obmetro.sdk.entity.OkRoleEntity;
import com.obmetro.sdk.entity.request.InitRequest;
import com.obmetro.sdk.entity.request.RoleRequest;
import com.obmetro.sdk.entity.response.ResponseBindData;
import com.obmetro.sdk.entity.response.ResponseLoginData;
import com.obmetro.sdk.entity.response.UserInfoResponse;
import com.obmetro.sdk.handler.ActivationHelper;
import com.obmetro.sdk.handler.AutoLoginHandler;
import com.obmetro.sdk.handler.CrashCatchHandler;
import com.obmetro.sdk.handler.DataCacheHandler;
import com.obmetro.sdk.handler.DialogManager;
import com.obmetro.sdk.handler.GuestLoginHandler;
import com.obmetro.sdk.handler.OkUserInfoDbHelper;
import com.obmetro.sdk.handler.UidQueryHandler;
import com.obmetro.sdk.model.init.InitViewModel;
import com.obmetro.sdk.model.init.SelneLixShowInfoModel;
import com.obmetro.sdk.model.role.SendRoleInfoModel;
import com.obmetro.sdk.present.forceupdate.OkIsForceUpdatePresenter;
import com.obmetro.sdk.present.initdata.InitDataPresent;
import com.obmetro.sdk.present.realname.OkQueryRealnameStatePresent;
import com.obmetro.sdk.present.realname.RealNameAgePresent;
import com.obmetro.sdk.present.role.RoleInfoPresent;
import com.obmetro.sdk.privated.config.RebateConstants;
import com.obmetro.sdk.privated.model.RebateInitModel;
import com.obmetro.sdk.privated.rebate.request.InitRebateRequest;
import com.obmetro.sdk.utils.MetadataHelper;
import com.obmetro.sdk.utils.OkAppUtil;
import com.obmetro.sdk.utils.OkLogger;
import com.obmetro.sdk.utils.OkLoginTokenUtil;
import com.obmetro.sdk.utils.SharedPreferenceUtil;
import com.obmetro.sdk.utils.ToastUtil;
import com.obmetro.sdk.utils.reflect.OkReflectHelper;
import com.obmetro.sdk.windowmanager.FloatingWindowManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Declares no instance fields; everything it touches is either static here or held by the helper
 * classes, so all instances share the same invoke tracking.
 */
public class OkSDK {

    /**
     * 用于标示SDK所有外部调用方法 便于日志输出
     */
    public static String sdkMethodPrefix = "OkCommonSdk.getInstance().";

    /**
     * 标记方法未调用后缀
     */
    public static String sdkMethodUnInvokeSuffix = " ××× 未调用";

    /**
     * 标记方法已经调用后缀
     */
    public static String sdkMethodInvokeSuffix = "√√√ 已调用";

    /**
     * 外部方法调用情况列表
     */
    public static Map<String, String> methodInvokeMap = new HashMap<>();

    /**
     * 所有对外方法集合
     */
    public static List<String> methodInvokeList = new ArrayList<>();

    {
        // 初始化对外方法为未调用状态
        String method = "onCreate";
        // This instance initializer runs on every construction of OkSDK and writes into the static
        // map, so a new instance resets each tracked entry to not-invoked. For onCreate the stored
        // value is a red HTML font tag around 生命周期方法(OkCommonSdk.getInstance().onCreate) ××× 未调用.
        String text = String.format("生命周期方法(%s%s) %s", sdkMethodPrefix, method, sdkMethodUnInvokeSuffix);
        methodInvokeMap.put(method, String.format("<font color='#ff0000'>%s</font>", text));

        method = "onStart";
        text = String.format("生命周期方法(%s%s) %s", sdkMethodPrefix, method, sdkMethodUnInvokeSuffix);
        methodInvokeMap.put(method, String.format("<font color='#ff0000'>%s</font>", text));

        method = "onResume";
        text = String.format("生命周期方法(%s%s) %s", sdkMethodPrefix, method, sdkMethodUnInvokeSuffix);
        methodInvokeMap.put(method, String.format("<font color='#ff0000'>%s</font>", text));

        method = "onPause";
        text = String.format("生命周期方法(%s%s) %s", sdkMethodPrefix, method, sdkMethodUnInvokeSuffix);
        methodInvokeMap.put(method, String.format("<font color='#ff0000'>%s</font>", text));

        method = "onStop";
        text = String.format("生命周期方法(%s%s) %s", sdkMethodPrefix, method, sdkMethodUnInvokeSuffix);
        methodInvokeMap.put(method, String.format("<font color='#ff0000'>%s</font>", text));

        method = "onActivityResult";
        text = String.format("生命周期方法(%s%s) %s", sdkMethodPrefix, method, sdkMethodUnInvokeSuffix);
        methodInvokeMap.put(method, String.format("<font color='#ff0000'>%s</font>", text));

        method = "onRequestPermissionsResult";
        text = String.format("生命周期方法(%s%s) %s", sdkMethodPrefix, method, sdkMethodUnInvokeSuffix);
        methodInvokeMap.put(method, String.format("<font color='#ff0000'>%s</font>", text));

        // Each key must match the key used by the method that later marks it invoked, and the
        // category label must match too, or the report shows two different wordings for one
        // method.
        method = "showExitGameDialog";
        text = String.format("退出方法(%s%s) %s", sdkMethodPrefix, method, sdkMethodUnInvokeSuffix);
        methodInvokeMap.put(method, String.format("<font color='#ff0000'>%s</font>", text));

        method = "sendRoleCreateData";
        text = String.format("创角方法(%s%s) %s", sdkMethodPrefix, method, sdkMethodUnInvokeSuffix);
        methodInvokeMap.put(method, String.format("<font color='#ff0000'>%s</font>", text));

        method = "sendRoleLoginData";
        text = String.format("角色登录方法(%s%s) %s", sdkMethodPrefix, method, sdkMethodUnInvokeSuffix);
        methodInvokeMap.put(method, String.format("<font color='#ff0000'>%s</font>", text));

        method = "sendRoleLevelUpdateData";
        text = String.format("角色升级方法(%s%s) %s", sdkMethodPrefix, method, sdkMethodUnInvokeSuffix);
        methodInvokeMap.put(method, String.format("<font color='#ff0000'>%s</font>", text));

        method = "pay";
        text = String.format("支付方法(%s%s) %s", sdkMethodPrefix, method, sdkMethodUnInvokeSuffix);
        methodInvokeMap.put(method, String.format("<font color='#ff0000'>%s</font>", text));

        method = "logOut";
        text = String.format("切换账号方法(%s%s) %s", sdkMethodPrefix, method, sdkMethodUnInvokeSuffix);
        methodInvokeMap.put(method, String.format("<font color='#ff0000'>%s</font>", text));

        method = "setLogoutListener";
        text = String.format("监听切换账号回调方法(%s%s) %s", sdkMethodPrefix, method, sdkMethodUnInvokeSuffix);
        methodInvokeMap.put(method, String.format("<font color='#ff0000'>%s</font>", text));

        // Fixes the display order of the 14 tracked keys, which differs from the order the map was
        // filled. The list is appended to on each construction and is not cleared here.
        methodInvokeList.add("onCreate");
        methodInvokeList.add("onStart");
        methodInvokeList.add("onResume");
        methodInvokeList.add("onPause");
        methodInvokeList.add("onStop");
        methodInvokeList.add("onActivityResult");
        methodInvokeList.add("onRequestPermissionsResult");
        methodInvokeList.add("sendRoleCreateData");
        methodInvokeList.add("sendRoleLoginData");
        methodInvokeList.add("sendRoleLevelUpdateData");
        methodInvokeList.add("logOut");
        methodInvokeList.add("setLogoutListener");
        methodInvokeList.add("pay");
        methodInvokeList.add("showExitGameDialog");
    }

    /**
     * 实名查询入口
     *
     * @param activity
     */
    private void invokeRealName(Activity activity) {
        // Does nothing for a null activity. The real-name dialog is attached to the presenter
        // before the REBATE query task starts, and the query uses the user id and user name read
        // from SharedPreferenceUtil; pay calls this when the user is not verified.
        if (activity != null) {
            String userName = SharedPreferenceUtil.getUsername(activity);
            OkQueryRealnameStatePresent present = new OkQueryRealnameStatePresent(activity);
            present.attachDialog(new OkRealNameDialog(activity));
            present.doQueryRealnameState(OkQueryRealnameStatePresent.REBATE_QUERY_REALNAME_STATE_TASK, SharedPreferenceUtil.getUserId(activity), userName);
        }
    }

    /**
     * 根据第三方uid查询uid
     *
     * @param activity
     * @param thirdUid
     * @param thirdLoginType
     * @param callback
     */
    private void queryUidByTPUid(Activity activity, String thirdUid, String thirdLoginType, OkCallback<UserInfoResponse> callback) {
        // Logs the calling thread and delegates to UidQueryHandler, which receives the caller's
        // callback for the lookup result.
        OkLogger.d("queryUidByTPUid() is called in the thread = " + Thread.currentThread().getId());
        UidQueryHandler.queryUid(activity, thirdUid, thirdLoginType, callback);
    }

    /**
     * 发送角色数据业务逻辑整合
     *
     * @param activity
     * @param roleEntity
     */
    private void sendRoleInfoData(Activity activity, OkRoleEntity roleEntity) {
        // Every role event first reports through SendRoleInfoModel with a RoleRequest built from
        // the entity, whose type (create, login or levelUpdate) the public caller has already set.
        RoleInfoPresent rolePresent = new RoleInfoPresent();
        RoleRequest request = new RoleRequest(activity, roleEntity);
        SendRoleInfoModel sendRoleInfoModel = new SendRoleInfoModel(rolePresent, request);
        sendRoleInfoModel.executeTask();
        // 返利创角调用
        String OK_SHOW_RB = MetadataHelper.getOkShowRb(activity);
        // True only when the OK_SHOW_RB metadata value is exactly True, case-sensitive; a null or
        // empty value, or one such as true, skips the rebate step entirely.
        boolean isDebugMode = !TextUtils.isEmpty(OK_SHOW_RB) && OK_SHOW_RB.equals("True");
        if (isDebugMode) {
            // 调试模式下只在本地记录角色信息，否则请求返利初始化
            if (RebateConstants.isDebugMode) {
                // These static fields are overwritten on each role event, so they hold the last
                // role reported.
                RebateConstants.roleName = roleEntity.getRoleName();
                RebateConstants.serverName = roleEntity.getServerName();
                RebateConstants.roleLevel = roleEntity.getRoleLevel();
            } else {
                InitRebateRequest initRebateRequest = new InitRebateRequest(activity, roleEntity);
                RebateInitModel rebateInitModel = new RebateInitModel(null, initRebateRequest);
                rebateInitModel.executeTask();
            }
        }
    }


    /**
     * 初始化入口，先处理权限再初始化SDK
     *
     * @param context
     * @param okInitEntity
     * @param callback
     */
    public void init(final Context context, final OkInitEntity okInitEntity, final OkCallback<Void> callback) {
        // Wraps initOk in a Runnable so it can wait for the permission callback; it then runs on
        // whichever thread calls onSuccess.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                initOk(context, okInitEntity, callback);
            }
        };
        OkPermissionDialog okPermissionDialog = new OkPermissionDialog();
        // initOk runs only from the success branch, after permissions are handled. On failure
        // initOk is skipped and the error is passed to the init callback.
        okPermissionDialog.handlePermission(context, new OkCallback<Void>() {
            @Override
            public void onSuccess(Void options) {
                // The OAID SDK is started only when the metadata flag enables it and getMdidSdk
                // returns an instance; in every other case init carries on without it.
                boolean is_oaid_enable = MetadataHelper.isOaidEnable(context);
                if (is_oaid_enable) {
                    OkLogger.d("开启获取oaid");
                    if (OkReflectHelper.getMdidSdk() != null) {
                        OkReflectHelper.getMdidSdk().InitSdk(context);
                    }
                }
                runnable.run();
            }

            @Override
            public void onFail(OkError error) {
                callback.onFail(error);
            }
        });
    }

    /**
     * Logs the calling thread and opens OkBindDialog, which is given the caller's callback for the
     * bind result.
     */
    public void bindPhone(Activity activity, OkCallback<ResponseBindData> callback) {
        OkLogger.d("bindPhone() is called in the thread = " + Thread.currentThread().getId());
        new OkBindDialog(activity, callback).show();
    }

    /**
     * Reads the stored user id and user name, passing the name as the phone number argument, and
     * hands both to RealNameAgePresent, which holds the callback that receives the Bundle result.
     */
    public void getRealNameInfo(Activity activity, OkCallback<Bundle> callback) {
        String userId = SharedPreferenceUtil.getUserId(activity);
        String userPhoneNum = SharedPreferenceUtil.getUsername(activity);
        RealNameAgePresent realNameAgePresent = new RealNameAgePresent(activity, callback);
        realNameAgePresent.queryRealName(userId,userPhoneNum);
    }

    /**
     * SDK初始化
     *
     * @param context
     * @param okInitEntity
     * @param callback
     */
    public void initOk(Context context, OkInitEntity okInitEntity, OkCallback<Void> callback) {
        // 初始化配置
        OkLogger.setDebug(okInitEntity.isDebug());
        // Debug logging is configured before any other step so the log calls that follow honour
        // the entity's flag. The entity is cached in DataCacheHandler before the requests below
        // start, and crash capture gets the application context so it does not keep the caller's
        // Activity.
        OkLogger.d("OkSDK init() is called");
        // 注册激活
        ActivationHelper.activate4(context);
        // 初始化缓存数据
        DataCacheHandler.setOkInitEntity(okInitEntity);
        // 初始化奔溃日志信息捕获
        CrashCatchHandler.getInstance().init(context.getApplicationContext());
        // 在初始化的时候请求一些网络信息
        SelneLixShowInfoModel selneLixShowInfoModel = new SelneLixShowInfoModel();
        String requestUrlInfoRes = "https://api.example/user/?ct=info&ac=res&gameid=%s";
        // The game id from metadata fills the single %s in the info URL template; the request is
        // started without waiting for its result.
        String requestUrl = String.format(requestUrlInfoRes, MetadataHelper.getSelneLixId(context));
        selneLixShowInfoModel.execute(requestUrl);

        // Only InitDataPresent receives the init callback, so the game learns that init succeeded
        // or failed from this request, not from the info request above.
        InitDataPresent mInitDataPresent = new InitDataPresent(context, callback);
        InitRequest okRequest = new InitRequest(context);
        InitViewModel initViewModel = new InitViewModel(mInitDataPresent, okRequest);
        initViewModel.executeTask();
    }

    /**
     * Uses auto-login when a saved auth token exists and the login dialog otherwise; both paths
     * report to the same loginCallback, which runs the update and bind checks before the caller's
     * callback sees the data.
     */
    public void loginWithUI(final Activity activity, final OkCallback<ResponseLoginData> callback) {
        OkLogger.d("loginWithUI() is called in the thread = " + Thread.currentThread().getId());
        final OkCallback<ResponseLoginData> loginCallback = new OkCallback<ResponseLoginData>() {
            @Override
            public void onSuccess(final ResponseLoginData data) {
                // The uid is cached before the force-update check starts, so it is already set
                // even when that check fails or demands an update.
                DataCacheHandler.setUserid(data.getUid());
                // doIsneedUpdate();进行强制更新控制
                new OkIsForceUpdatePresenter(activity, new OkCallback<Boolean>() {

                    @Override
                    public void onSuccess(Boolean isForceUpdate) {
                        // The caller's callback gets the login data only when no forced update is
                        // required; on a forced update the queued dialogs are shown and the
                        // callback is not invoked from this path.
                        if (!isForceUpdate) {
                            boolean is_bind_warn_alert = SharedPreferenceUtil.isBindWarn(activity);
                            // With the bind warning flag set and an empty phone, the bind dialog
                            // is queued in DialogManager rather than shown here, and the popup
                            // time is saved now; a non-empty stored user name hides its password
                            // field.
                            if (is_bind_warn_alert && TextUtils.isEmpty(data.getPhone())) {
                                // 当服务器返回手机号为空的时候，才弹出绑定界面
                                OkBindDialog bindDialog = new OkBindDialog(activity, null);
                                if (!TextUtils.isEmpty(SharedPreferenceUtil.getUsername(activity))) {
                                    bindDialog.setEditPasswordGone();
                                }
                                SharedPreferenceUtil.setBindWarnPopupTime(activity, System.currentTimeMillis());
                                DialogManager.getInstance().addDialog(bindDialog);
                            }
                            callback.onSuccess(data);
                        } else {
                            //强制更新
                            DialogManager.getInstance().showDialogs();
                        }
                    }

                    @Override
                    public void onFail(OkError error) {
                        // A failed update check blocks the game with a non-cancelable alert whose
                        // only button exits the process, so play cannot continue without a
                        // successful check.
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
                        alertDialog.setMessage("网络异常，请检查网络再次尝试。");
                        alertDialog.setTitle("提示");
                        alertDialog.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                OkAppUtil.exitGameProcess(activity);
                            }
                        });

                        AlertDialog alertBox = alertDialog.create();
                        alertBox.setCanceledOnTouchOutside(false);
                        alertBox.setCancelable(false);
                        alertBox.show();
                    }
                }).doIsneedUpdate();
            }

            @Override
            public void onFail(OkError error) {
                // A failed login, automatic or manual, reopens the login dialog with this same
                // callback, so every retry passes through the same success handling.
                new OkLoginDialog(activity, this).show();
            }
        };
        String authToken = OkLoginTokenUtil.getAuthToken(activity.getApplicationContext());
        if (TextUtils.isEmpty(authToken)) {
            // 去使用手动登录
            new OkLoginDialog(activity, loginCallback).show();
        } else {
            // 使用authToken自动登录
            AutoLoginHandler.autoLogin(activity, loginCallback);
        }
    }

    /**
     * 游客登录
     *
     * @param activity
     * @param callback
     */
    public void loginByGuest(Activity activity, final OkCallback<ResponseLoginData> callback) {
        OkLogger.d("loginByGuest() is called in the thread = " + Thread.currentThread().getId());
        // Passes the caller's callback straight to GuestLoginHandler, skipping the force-update
        // and bind steps that loginWithUI applies.
        GuestLoginHandler.login(activity, callback);
    }

    /**
     * Replaces the red not-invoked entry with plain text ending in √√√ 已调用; it stays that way
     * until a new OkSDK instance resets it.
     */
    public void onCreate(Activity activity) {
        // 方法调用情况日志标记
        methodInvokeMap.put("onCreate", String.format("生命周期方法(%s%s) %s", sdkMethodPrefix, "onCreate", sdkMethodInvokeSuffix));
    }

    public void onStart(Activity activity) {
        // 方法调用情况日志标记
        methodInvokeMap.put("onStart", String.format("生命周期方法(%s%s) %s", sdkMethodPrefix, "onStart", sdkMethodInvokeSuffix));
    }

    public void onResume(Activity activity) {
        // 方法调用情况日志标记
        methodInvokeMap.put("onResume", String.format("生命周期方法(%s%s) %s", sdkMethodPrefix, "onResume", sdkMethodInvokeSuffix));
    }

    /**
     * Has no tracking key, so calling it leaves methodInvokeMap unchanged.
     */
    public void onRestart(Activity activity) {

    }

    public void onPause(Activity activity) {
        // 方法调用情况日志标记
        methodInvokeMap.put("onPause", String.format("生命周期方法(%s%s) %s", sdkMethodPrefix, "onPause", sdkMethodInvokeSuffix));
    }

    public void onStop(Activity activity) {
        // 方法调用情况日志标记
        methodInvokeMap.put("onStop", String.format("生命周期方法(%s%s) %s", sdkMethodPrefix, "onStop", sdkMethodInvokeSuffix));
    }

    public void onDestroy(Activity activity) {

    }

    /**
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only records the call; the request code, result code and intent are not used here.
        methodInvokeMap.put("onActivityResult", String.format("生命周期方法(%s%s) %s", sdkMethodPrefix, "onActivityResult", sdkMethodInvokeSuffix));

    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        methodInvokeMap.put("onRequestPermissionsResult", String.format("生命周期方法(%s%s) %s", sdkMethodPrefix, "onRequestPermissionsResult", sdkMethodInvokeSuffix));

    }

    public void handleIntent(Intent intent) {

    }

    /**
     * 退出游戏方法
     *
     * @param activity
     */
    public void showExitGameDialog(Activity activity) {
        // 方法调用情况日志标记
        methodInvokeMap.put("showExitGameDialog", String.format("退出方法(%s%s) %s", sdkMethodPrefix, "showExitGameDialog", sdkMethodInvokeSuffix));
        // Only the confirm click exits the game process; the cancel handler does nothing here.
        OkExitDialog okExitDialog = new OkExitDialog(activity, new OkExitDialog.ExitDialogListener() {
            @Override
            public void onClick(View v) {
                OkAppUtil.exitGameProcess(activity);
            }

            @Override
            public void onCancel(View v){

            }
        });
        okExitDialog.show();
    }

    /**
     * Posts the user center dialog and then removes the big floating window, using the application
     * context for the removal.
     */
    public void openUserCenter(Activity activity) {
        FloatingWindowManager.postShowUserCenterDialog(activity);
        FloatingWindowManager.postRemoveBigWindow(activity.getApplicationContext());
    }

    /**
     * 启动支付
     *
     * @param activity
     * @param okPayEntity
     * @param callback
     */
    public void pay(Activity activity, OkPayEntity okPayEntity, OkCallback<Void> callback) {
        // 方法调用情况日志标记
        methodInvokeMap.put("pay", String.format("支付方法(%s%s) %s", sdkMethodPrefix, "pay", sdkMethodInvokeSuffix));
        // The real-name flag is read for the current stored user id, so each account is checked by
        // its own flag.
        boolean isRealPayUser = SharedPreferenceUtil.getUserRealNameStatus(activity,
                SharedPreferenceUtil.getUserId(activity));
        if (isRealPayUser) {
            // 实名成功，进行接下来的操作
            OkLogger.d("pay() is called in the thread = " + Thread.currentThread().getId());
            // An invalid entity is only logged along with its toString output; no payment dialog
            // opens and the callback is not called on this path.
            if (!okPayEntity.isValid()) {
                OkLogger.print("okPayEntity is not valid");
                OkLogger.print(okPayEntity.toString());
            } else {
                new OkPayWebViewDialog(activity, okPayEntity, callback).show();
            }
        } else {
            // 实名未成功，进行接下来的操作
            Toast.makeText(activity, "请先进行实名认证", Toast.LENGTH_SHORT).show();
            // Unverified users get a toast and the real-name query instead of payment, so the game
            // has to call pay again once verification is done.
            invokeRealName(activity);
        }
    }


    /**
     * 切换账号方法而不是退出登录
     *
     * @param context
     * @param callback
     */
    public void logOut(Context context, final OkCallback<Void> callback) {
        methodInvokeMap.put("logOut", String.format("切换账号方法(%s%s) %s", sdkMethodPrefix, "logOut", sdkMethodInvokeSuffix));
        OkLogger.d("logOut() is called in the thread = " + Thread.currentThread().getId());
        // The callback runs on the calling thread right after DataCacheHandler clears local state,
        // with null as its data; nothing here waits on a server reply.
        DataCacheHandler.clearLocalTokenAndSwitchService(context);
        callback.onSuccess(null);
    }

    /**
     * 设置切换账号监听
     *
     * @param context
     * @param callback
     */
    public void registerLogout(Context context, final OkCallback<Void> callback) {
        // Tracked under the key setLogoutListener, which is the key seeded by the initializer, not
        // this method's own name.
        methodInvokeMap.put("setLogoutListener", String.format("监听切换账号回调方法(%s%s) %s", sdkMethodPrefix, "setLogoutListener", sdkMethodInvokeSuffix));
        OkLogger.d("setLogoutListener() is called");
        // Stores the callback in DataCacheHandler; this method does not invoke it.
        DataCacheHandler.setLogoutListener(callback);
    }

    /**
     * 发送角色数据
     *
     * @param activity
     * @param okRoleEntity
     */
    public void sendRoleCreateData(Activity activity, OkRoleEntity okRoleEntity) {
        methodInvokeMap.put("sendRoleCreateData", String.format("创角方法(%s%s) %s", sdkMethodPrefix, "sendRoleCreateData", sdkMethodInvokeSuffix));
        // The type is set before sendRoleInfoData because the RoleRequest inside it is built from
        // this entity.
        okRoleEntity.setType("create");
        sendRoleInfoData(activity, okRoleEntity);
        // The entity is cached as the current role, then showFloatingWindow runs, which only acts
        // when login is open in DataCacheHandler.
        DataCacheHandler.setLoginRoleInfo(okRoleEntity);
        showFloatingWindow(activity);
        // 存储角色数据到数据库
        OkUserInfoDbHelper okUserInfoDbHelper = new OkUserInfoDbHelper(activity);
        // The user id is copied from preferences onto the entity before the insert so the stored
        // row is linked to the current account.
        okRoleEntity.setUserId(SharedPreferenceUtil.getUserId(activity));
        okUserInfoDbHelper.insertRoleEntity(okRoleEntity);
    }

    /**
     * Follows the same order as sendRoleCreateData with type login, but the entity is inserted
     * with whatever user id it already carries.
     */
    public void sendRoleLoginData(Activity activity, OkRoleEntity okRoleEntity) {
        methodInvokeMap.put("sendRoleLoginData", String.format("角色登录方法(%s%s) %s", sdkMethodPrefix, "sendRoleLoginData", sdkMethodInvokeSuffix));
        okRoleEntity.setType("login");
        sendRoleInfoData(activity, okRoleEntity);
        DataCacheHandler.setLoginRoleInfo(okRoleEntity);
        showFloatingWindow(activity);
        // 存储角色数据到数据库
        OkUserInfoDbHelper okUserInfoDbHelper = new OkUserInfoDbHelper(activity);
        okUserInfoDbHelper.insertRoleEntity(okRoleEntity);
    }

    /**
     * Follows the same order as sendRoleCreateData with type levelUpdate, inserting the entity
     * with the user id it already carries.
     */
    public void sendRoleLevelUpdateData(Activity activity, OkRoleEntity okRoleEntity) {
        methodInvokeMap.put("sendRoleLevelUpdateData", String.format("角色升级方法(%s%s) %s", sdkMethodPrefix, "sendRoleLevelUpdateData", sdkMethodInvokeSuffix));
        okRoleEntity.setType("levelUpdate");
        sendRoleInfoData(activity, okRoleEntity);
        DataCacheHandler.setLoginRoleInfo(okRoleEntity);
        showFloatingWindow(activity);
        // 存储角色数据到数据库
        OkUserInfoDbHelper okUserInfoDbHelper = new OkUserInfoDbHelper(activity);
        okUserInfoDbHelper.insertRoleEntity(okRoleEntity);
    }

    public void switchUidByPhone(Activity activity, OkCallback<ResponseLoginData> callback) {
        OkLogger.d("switchUidByPhone() is called in the thread = " + Thread.currentThread().getId());
    }

    public void showFloatingWindow(Activity activity) {
        // When login is open the big window is made visible, while the small window additionally
        // needs the float flag; with login closed neither window changes.
        if (DataCacheHandler.isLoginOpen()) {
            OkLogger.d("OkSDK showFloatingWindow");
            if (DataCacheHandler.isFloatOpen()) {
                OkLogger.d("OkSDK uiThreadCreateSmallWindow");
                FloatingWindowManager.showSmallWindowIfEnabled(activity);
            }
            FloatingWindowManager.setBigWindowVisible(true);
        }
    }

    /**
     * 提供客服中心入口
     */
    public void openCustomerService(Activity activity) {
        // Uses the same exact True check as the rebate flag: the customer service entry opens only
        // for that metadata value, and any other value shows a toast instead.
        String OK_SHOW_CUSTOMER_SERVICE = MetadataHelper.getOkShowCustomerService(activity);
        boolean isShowCustomerService = !TextUtils.isEmpty(OK_SHOW_CUSTOMER_SERVICE) && OK_SHOW_CUSTOMER_SERVICE.equals("True");
        if (isShowCustomerService) {
            FloatingWindowManager.requestUserData(activity);
        } else {
            ToastUtil.showRawMsg(activity, "客服中心需要正式打包之后才有");
        }
    }

}
