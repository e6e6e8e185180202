/*
 * Connects the host's CpsSdk callbacks to an optional Cy CPS SDK, which is found by class name and
 * driven entirely through reflection. The constructor checks once whether the SDK is present, and
 * every forwarding method returns early when it is not. Init, register, login, pay and the role
 * events each build SDK arguments or beans and pass a dynamic-proxy callback listener. If the
 * callback reports failure, or reflection throws, init, register, login and pay resend the event
 * through NetClient. Register, login and pay also post a text report through RequestHelper, while
 * init's report waits in pendingReport until the next login posts it.
 */
package com.obmetro.selnelix.in.helper.plugin.cps.cy;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.obmetro.package_.activate.AdConfig;
import com.obmetro.package_.activate.PrefsUtils;
import com.obmetro.package_.cps.CpsSdk;
import com.obmetro.package_.request.RequestHelper;
import com.obmetro.package_.logentry.AdReportRequest;
import com.obmetro.package_.net.NetClient;
import com.obmetro.package_.net.RequestParams;
import com.obmetro.package_.pay3.PayInfo;
import com.obmetro.sdk.entity.OkRoleEntity;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.text.SimpleDateFormat;
import java.util.Date;

public class OkCyCpsSdkImp implements CpsSdk {

    // The Cy CPS SDK is optional and only reached through reflection
    public Class sdkClass = null;
    /**
     * Set together with sdkClass in the constructor and never reset, so once the lookup fails
     * every forwarding method does nothing for this instance's lifetime.
     */
    public boolean sdkAvailable = false;
    /**
     * Updated by onCreate and onResume so that onActivityResult and onNewIntent, which get no
     * Activity argument, can pass one to the SDK; it is null until one of those two has run.
     */
    public Activity currentActivity;
    // Init report that is sent together with the next login
    public String pendingReport;

    public OkCyCpsSdkImp() {
        Log.d("OkCyCpsSdkImp", "OkCyCpsSdkImp: " + "OkCyCpsSdkImp()");
        try {
            // If the class is not on the classpath, the ClassNotFoundException is caught below and
            // sdkAvailable stays false.
            sdkClass = Class.forName("com.cy.cpssdk.CyCpsSdk");
            sdkAvailable = true;
            Log.d("OkCyCpsSdkImp", "OkCyCpsSdkImp: hadCpsSdk = true");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        currentActivity = activity;
        Log.d("OkCyCpsSdkImp", "onCreate: ");
        if (!sdkAvailable) return;
        if (sdkClass == null) return;
        try {
            // Looked up on each call rather than cached; a missing method or a failing SDK call is
            // only printed, so the host's onCreate is never interrupted.
            Method declaredMethod = sdkClass.getDeclaredMethod("activityCreate", Activity.class);
            declaredMethod.invoke(null, activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void init(final Activity activity) {
        Log.d("OkCyCpsSdkImp", "init: ");
        if (!sdkAvailable) return;
        if (sdkClass == null) return;
        // Read before the try so the same user ID goes into the success-path callback and into the
        // failure report.
        final String uid = PrefsUtils.getUserId(activity.getApplicationContext());
        // Set before the SDK call so that a report reaches the next login even when initLog
        // succeeds; the catch block appends exception details to this same text.
        pendingReport = "创亿初始化上报调用";
        try {
            Class listener = Class.forName("com.cy.cpssdk.utils.CyCpsSdkCallbackListener");
            // The proxy stands in for the SDK's listener interface. Only calls carrying exactly
            // one argument, taken to be an HttpResBean, are inspected, and any other call returns
            // null. A result code of 0 counts as success, and any other code logs the SDK's
            // message and resends an "init" RequestParams.
            Object listenerProxy = Proxy.newProxyInstance(OkCyCpsSdkImp.class.getClassLoader(), new Class[]{listener}, new InvocationHandler() {
                @Override
                public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                    if (args.length == 1) {
                        Class resBeanClass = Class.forName("com.cy.cpssdk.bean.HttpResBean");
                        Object httpResBean = args[0];
                        int code = (int) resBeanClass.getMethod("getCode").invoke(httpResBean);
                        if (code == 0) {
                            Log.d("OkCyCpsSdkImp", "init: 初始化成功");
                        } else {
                            Log.d("OkCyCpsSdkImp", "init: 初始化失败，" + (String) resBeanClass.getMethod("getMsg").invoke(httpResBean));
                            NetClient.sendAsync(new RequestParams(activity, "init", uid));
                        }
                    }
                    return null;
                }
            });
            Method method = sdkClass.getDeclaredMethod("initLog", Activity.class, listener);
            method.invoke(null, activity, listenerProxy);
        } catch (Exception e) {
            String stacktrace = stackTraceToString(e);
            RequestParams requestParams = new RequestParams(activity, "init", uid);
            // A human-readable timestamp is added only to the init report, because that report is
            // posted later, at the next login, rather than right away.
            String millis = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss").format(new Date());
            pendingReport += ", Exception:" + stacktrace + ",reportToApi:" + requestParams.toJson() + ",time = " + millis;
            // On a reflection failure the event is sent through NetClient at once, while the text
            // report stays pending until login.
            NetClient.sendAsync(requestParams);
        }
    }

    @Override
    public void login(final Activity activity) {
        // Runs before the availability checks, so a pending init report is posted even when the
        // SDK is missing. Clearing the field afterwards makes sure it is posted at most once; a
        // second login finds it null and skips this block.
        if (!TextUtils.isEmpty(pendingReport)) {
            AdReportRequest request = new AdReportRequest(activity.getApplicationContext(), "cycps", "0", pendingReport);
            RequestHelper.requestData(request, null, false);
            pendingReport = null;
        }
        Log.d("OkCyCpsSdkImp", "login: ");
        if (!sdkAvailable) return;
        if (sdkClass == null) return;
        final String uid = PrefsUtils.getUserId(activity.getApplicationContext());
        // Report text for this login. The catch block below appends the stack trace and the
        // request JSON to it before it is posted.
        String adLog = String.format("创亿登录上报调用,uid=%s", uid);
        try {
            Log.d("OkCyCpsSdkImp", "login: userId = " + uid);
            Class listener = Class.forName("com.cy.cpssdk.utils.CyCpsSdkCallbackListener");
            // Same one-argument HttpResBean handling as init's listener; a non-zero code resends a
            // "login" RequestParams.
            Object listenerProxy = Proxy.newProxyInstance(OkCyCpsSdkImp.class.getClassLoader(), new Class[]{listener}, new InvocationHandler() {
                @Override
                public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                    if (args.length == 1) {
                        Class resBeanClass = Class.forName("com.cy.cpssdk.bean.HttpResBean");
                        Object httpResBean = args[0];
                        int code = (int) resBeanClass.getMethod("getCode").invoke(httpResBean);
                        if (code == 0) {
                            Log.d("OkCyCpsSdkImp", "login: 登录成功");
                        } else {
                            Log.d("OkCyCpsSdkImp", "login: 登录失败，" + (String) resBeanClass.getMethod("getMsg").invoke(httpResBean));
                            NetClient.sendAsync(new RequestParams(activity, "login", uid));
                        }
                    }
                    return null;
                }
            });
            Method method = sdkClass.getDeclaredMethod("loginLog", String.class, listener);
            method.invoke(null, uid, listenerProxy);
        } catch (Exception e) {
            String stacktrace = stackTraceToString(e);
            RequestParams requestParams = new RequestParams(activity, "login", uid);
            adLog += ", Exception:" + stacktrace + ",reportToApi:" + requestParams.toJson();
            NetClient.sendAsync(requestParams);
        }
        // Posted whether loginLog succeeded or threw, with "3" as the category for login. Register
        // uses "1", pay "2" and the deferred init report "0".
        AdReportRequest request = new AdReportRequest(activity.getApplicationContext(), "cycps", "3", adLog);
        RequestHelper.requestData(request, null, false);
    }

    @Override
    public void onRestart(Activity activity) {
        Log.d("OkCyCpsSdkImp", "onRestart: ");
        // All six Activity lifecycle callbacks forward to the SDK method of the same name through
        // invokeLifecycle.
        invokeLifecycle("onRestart", activity);
    }

    @Override
    public void onStart(Activity activity) {
        Log.d("OkCyCpsSdkImp", "onStart: ");
        invokeLifecycle("onStart", activity);
    }

    @Override
    public void onResume(Activity activity) {
        // Kept fresh on resume so that later activity-result and new-intent forwards go to the
        // activity now in front.
        currentActivity = activity;
        Log.d("OkCyCpsSdkImp", "onResume: ");
        invokeLifecycle("onResume", activity);
    }

    @Override
    public void onPause(Activity activity) {
        Log.d("OkCyCpsSdkImp", "onPause: ");
        invokeLifecycle("onPause", activity);
    }

    @Override
    public void onStop(Activity activity) {
        Log.d("OkCyCpsSdkImp", "onStop: ");
        invokeLifecycle("onStop", activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        Log.d("OkCyCpsSdkImp", "onDestroy: ");
        invokeLifecycle("onDestroy", activity);
    }

    // Calls the SDK's static lifecycle method of the given name with the activity
    public final void invokeLifecycle(String methodName, Activity activity) {
        // Both checks are repeated in every forwarding method; passing them means the
        // constructor's class lookup succeeded.
        if (!sdkAvailable) return;
        if (sdkClass == null) return;
        try {
            // Only methods declared on the SDK class itself with a single Activity parameter
            // match; if the SDK has no such method, the NoSuchMethodException is caught and
            // printed.
            Method declaredMethod = sdkClass.getDeclaredMethod(methodName, Activity.class);
            declaredMethod.invoke(null, activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("OkCyCpsSdkImp", "onActivityResult: ");
        if (!sdkAvailable) return;
        if (sdkClass == null) return;
        try {
            Method declaredMethod = sdkClass.getDeclaredMethod("onActivityResult", Activity.class, int.class, int.class, Intent.class);
            // The int arguments are boxed by the varargs call, and currentActivity may be
            // whichever activity last passed through onCreate or onResume.
            declaredMethod.invoke(null, currentActivity, requestCode, resultCode, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        Log.d("OkCyCpsSdkImp", "onNewIntent: ");
        if (!sdkAvailable) return;
        if (sdkClass == null) return;
        try {
            Method declaredMethod = sdkClass.getDeclaredMethod("onNewIntent", Activity.class, Intent.class);
            declaredMethod.invoke(null, currentActivity, intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed(Activity activity) {
        // Logged only; nothing is forwarded to the SDK for back presses.
        Log.d("OkCyCpsSdkImp", "onBackPressed: ");
    }

    @Override
    public void setRoleInfo(Activity activity, OkRoleEntity roleEntity) {
        Log.d("OkCyCpsSdkImp", "sendRoleLoginData: " + roleEntity.toString());
        // The action string names the SDK event, and sendRoleLog maps it to the numeric log type.
        sendRoleLog("sendRoleLoginData", activity, roleEntity);
    }

    @Override
    public void createRole(Activity activity, OkRoleEntity roleEntity) {
        Log.d("OkCyCpsSdkImp", "sendRoleCreateData: " + roleEntity.toString());
        sendRoleLog("sendRoleCreateData", activity, roleEntity);
    }

    @Override
    public void submitRole(Activity activity, OkRoleEntity roleEntity) {
        Log.d("OkCyCpsSdkImp", "sendRoleLevelUpdateData: " + roleEntity.toString());
        sendRoleLog("sendRoleLevelUpdateData", activity, roleEntity);
    }

    /**
     * Fills a CyCpsSdkGameLogBean from the role and sends it through the SDK's gameLog. The action
     * string picks type 2 for login, 3 for create and 4 for level update; any other action returns
     * before the bean is filled. All failures, including a non-numeric power or level, end in the
     * outer catch, and then nothing is sent.
     */
    public final void sendRoleLog(final String action, final Activity activity, final OkRoleEntity roleEntity) {
        if (!sdkAvailable) return;
        if (sdkClass == null) return;
        // The account's user ID is sent as the bean's open ID, next to the role's own player ID.
        final String uid = PrefsUtils.getUserId(activity.getApplicationContext());
        try {
            Class cyRoleBeanClass = Class.forName("com.cy.cpssdk.bean.CyCpsSdkGameLogBean");
            Object cyRoleBeanObject = cyRoleBeanClass.getConstructor().newInstance();
            int type = 0;
            if (action.equals("sendRoleLoginData")) {
                type = 2;
            } else if (action.equals("sendRoleCreateData")) {
                type = 3;
            } else if (action.equals("sendRoleLevelUpdateData")) {
                type = 4;
            } else {
                Log.d("OkCyCpsSdkImp", "角色接口: 没有当前的场景类型");
                return;
            }
            cyRoleBeanClass.getMethod("setPlayerId", String.class).invoke(cyRoleBeanObject, roleEntity.getRoleId());
            cyRoleBeanClass.getMethod("setPlayerName", String.class).invoke(cyRoleBeanObject, roleEntity.getRoleName());
            cyRoleBeanClass.getMethod("setServerId", String.class).invoke(cyRoleBeanObject, roleEntity.getServerId());
            cyRoleBeanClass.getMethod("setServerName", String.class).invoke(cyRoleBeanObject, roleEntity.getServerName());
            cyRoleBeanClass.getMethod("setVipLevel", String.class).invoke(cyRoleBeanObject, roleEntity.getVipLevel());
            cyRoleBeanClass.getMethod("setOpenId", String.class).invoke(cyRoleBeanObject, uid);
            // The power string is parsed to an int for setPower. An empty value gives 0, and a
            // non-numeric one throws into the outer catch, which drops the whole log.
            String vipLevelStr = roleEntity.getPower();
            int vipLevel = 0;
            if (!TextUtils.isEmpty(vipLevelStr)) {
                vipLevel = Integer.parseInt(vipLevelStr);
            }
            cyRoleBeanClass.getMethod("setPower", int.class).invoke(cyRoleBeanObject, vipLevel);
            // Both amount fields are always sent as 0 from this path.
            cyRoleBeanClass.getMethod("setFirstAmount", int.class).invoke(cyRoleBeanObject, 0);
            cyRoleBeanClass.getMethod("setTotalAmount", int.class).invoke(cyRoleBeanObject, 0);
            long playerTime = 0L;
            // Unlike power, the create time has its own catch, so a bad value falls back to 0 and
            // the log still goes out.
            try {
                String roleCreateTime = roleEntity.getRoleCreateTime();
                if (!TextUtils.isEmpty(roleCreateTime)) {
                    playerTime = Long.parseLong(roleCreateTime);
                }
            } catch (Exception e) {
                // an unparsable create time is sent as 0
            }
            cyRoleBeanClass.getMethod("setPlayerTime", long.class).invoke(cyRoleBeanObject, playerTime);
            Class listener = Class.forName("com.cy.cpssdk.utils.CyCpsSdkCallbackListener");
            // Failures here are only logged; unlike the account events, role logs are not resent
            // through NetClient.
            Object listenerProxy = Proxy.newProxyInstance(OkCyCpsSdkImp.class.getClassLoader(), new Class[]{listener}, new InvocationHandler() {
                @Override
                public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                    if (args.length == 1) {
                        Class resBeanClass = Class.forName("com.cy.cpssdk.bean.HttpResBean");
                        Object httpResBean = args[0];
                        int code = (int) resBeanClass.getMethod("getCode").invoke(httpResBean);
                        if (code == 0) {
                            Log.d("OkCyCpsSdkImp", action+": 角色日志成功");
                        } else {
                            String msg = (String) resBeanClass.getMethod("getMsg").invoke(httpResBean);
                            Log.d("OkCyCpsSdkImp", action+": 角色日志失败，" + msg);

                        }
                    }
                    return null;
                }
            });
            // When the OK_CY_BL meta-data is "true" in any letter case, role logs follow the
            // level-based path below and return; otherwise the plain path after this block sends
            // one log with the action's type.
            String bl = AdConfig.readMetaDataString(activity.getApplicationContext(), "OK_CY_BL");
            if ("true".equalsIgnoreCase(bl)) {
                // A role reaching level 2 that was not reported yet is reported as created first, then as upgraded
                String levelStr = roleEntity.getRoleLevel();
                int level = 0;
                if (!TextUtils.isEmpty(levelStr)) {
                    // A non-numeric level throws into the outer catch before anything is sent.
                    level = Integer.parseInt(levelStr);
                }
                // Level is set on the bean here and also in the plain path below.
                cyRoleBeanClass.getMethod("setLevel", String.class).invoke(cyRoleBeanObject, levelStr);
                // A per-role flag stored under the role ID; it records that the create log was
                // already sent in this mode.
                boolean getRoleSendCyState = PrefsUtils.getBoolean(activity, roleEntity.getRoleId());
                // Example: submitRole with level "2" for a role whose flag is unset sends gameLog
                // twice on the same bean, first with type 3 and then with type 4, and sets the
                // flag in between. A later level-2 call for that role then takes the else branch.
                if (level == 2 && !getRoleSendCyState) {
                    cyRoleBeanClass.getMethod("setType", int.class).invoke(cyRoleBeanObject, 3);
                    Method declaredMethod = sdkClass.getDeclaredMethod("gameLog", cyRoleBeanClass, listener);
                    declaredMethod.invoke(null, cyRoleBeanObject, listenerProxy);
                    Log.d("OkCyCpsSdkImp", "invokeRoleMethod: cyRoleBeam == " + cyRoleBeanObject.toString());
                    Log.d("OkCyCpsSdkImp", "invokeRoleMethod: 先调用创角...");
                    // The flag is set only after the create log call returned, so a throw in that
                    // call leaves the role eligible again next time.
                    PrefsUtils.putBoolean2(activity, roleEntity.getRoleId(), true);

                    cyRoleBeanClass.getMethod("setType", int.class).invoke(cyRoleBeanObject, 4);
                    Method declaredMethod2 = sdkClass.getDeclaredMethod("gameLog", cyRoleBeanClass, listener);
                    declaredMethod2.invoke(null, cyRoleBeanObject, listenerProxy);
                    Log.d("OkCyCpsSdkImp", "invokeRoleMethod: cyRoleBeam == " + cyRoleBeanObject.toString());
                    Log.d("OkCyCpsSdkImp", "invokeRoleMethod: 再调用角色升级...");
                } else {
                    // In this mode a create event sends nothing on its own; the create log goes
                    // out only as the first half of the level-2 pair above.
                    if (action.equals("sendRoleCreateData")) {
                        return;
                    }
                    cyRoleBeanClass.getMethod("setType", int.class).invoke(cyRoleBeanObject, type);
                    Log.d("OkCyCpsSdkImp", "invokeRoleMethod: cyRoleBeam == " + cyRoleBeanObject.toString());
                    Method declaredMethod = sdkClass.getDeclaredMethod("gameLog", cyRoleBeanClass, listener);
                    declaredMethod.invoke(null, cyRoleBeanObject, listenerProxy);
                }
                // Keeps the plain path below from sending a second log.
                return;
            }
            cyRoleBeanClass.getMethod("setLevel", String.class).invoke(cyRoleBeanObject, roleEntity.getRoleLevel());
            cyRoleBeanClass.getMethod("setType", int.class).invoke(cyRoleBeanObject, type);
            Method declaredMethod = sdkClass.getDeclaredMethod("gameLog", cyRoleBeanClass, listener);
            declaredMethod.invoke(null, cyRoleBeanObject, listenerProxy);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void attachBaseContext(Object application, Context context) {
        Log.d("OkCyCpsSdkImp", "Application attachBaseContext: ");
        if (!sdkAvailable) return;
        // Only the availability checks run; no SDK method is called at this stage.
        if (sdkClass == null) return;
    }

    @Override
    public void appCreate(Object application) {
        Log.d("OkCyCpsSdkImp", "Application onCreate: ");
        if (!sdkAvailable) return;
        if (sdkClass == null) return;
        try {
            Method declaredMethod = sdkClass.getDeclaredMethod("appCreate", Context.class);
            // The application argument is cast to Application; a different type raises
            // ClassCastException, which is caught and printed.
            declaredMethod.invoke(null, ((Application) application).getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void register(final Activity activity) {
        Log.d("OkCyCpsSdkImp", "register: ");
        if (!sdkAvailable) return;
        if (sdkClass == null) return;
        // Register follows the same pattern as login: call regLog with the user ID and a proxy
        // listener, resend "reg" on failure, then post a text report.
        final String uid = PrefsUtils.getUserId(activity.getApplicationContext());
        String adLog = String.format("创亿注册上报调用,uid=%s", uid);
        try {
            Log.d("OkCyCpsSdkImp", "regLog: userId = " + uid);
            Class listener = Class.forName("com.cy.cpssdk.utils.CyCpsSdkCallbackListener");
            Object listenerProxy = Proxy.newProxyInstance(OkCyCpsSdkImp.class.getClassLoader(), new Class[]{listener}, new InvocationHandler() {
                @Override
                public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                    if (args.length == 1) {
                        Class resBeanClass = Class.forName("com.cy.cpssdk.bean.HttpResBean");
                        Object httpResBean = args[0];
                        int code = (int) resBeanClass.getMethod("getCode").invoke(httpResBean);
                        if (code == 0) {
                            Log.d("OkCyCpsSdkImp", "register: 注册成功");
                        } else {
                            Log.d("OkCyCpsSdkImp", "register: 注册失败，" + (String) resBeanClass.getMethod("getMsg").invoke(httpResBean));
                            // A non-zero result code resends the registration through NetClient
                            // with the "reg" action.
                            NetClient.sendAsync(new RequestParams(activity, "reg", uid));
                        }
                    }
                    return null;
                }
            });
            Method method = sdkClass.getDeclaredMethod("regLog", String.class, listener);
            method.invoke(null, uid, listenerProxy);
        } catch (Exception e) {
            String stacktrace = stackTraceToString(e);
            RequestParams requestParams = new RequestParams(activity, "reg", uid);
            adLog += ", Exception:" + stacktrace + ",reportToApi:" + requestParams.toJson();
            NetClient.sendAsync(requestParams);
        }
        // Posted with category "1" whether regLog succeeded or threw, carrying any exception
        // details added in the catch.
        AdReportRequest request = new AdReportRequest(activity.getApplicationContext(), "cycps", "1", adLog);
        RequestHelper.requestData(request, null, false);
    }

    @Override
    public void pay(final Context context, PayInfo payInfo, String orderId, String realPrice) {
        Log.d("OkCyCpsSdkImp", "pay: " + payInfo.toString());
        Log.d("OkCyCpsSdkImp", "pay: orderId = " + orderId);
        Log.d("OkCyCpsSdkImp", "pay: realPrice = " + realPrice);
        // The user ID and report text are built before the availability checks, but with no SDK
        // the method returns and nothing is posted.
        final String uid = PrefsUtils.getUserId(context.getApplicationContext());
        String adLog = String.format("创亿支付上报调用,uid=%s, orderId=%s, realPrice=%s", uid, orderId, realPrice);
        if (!sdkAvailable) return;
        if (sdkClass == null) return;
        try {
            Class cyOrderClass = Class.forName("com.cy.cpssdk.bean.CyCpsSdkPayLogBean");
            Object cyOrderObject = cyOrderClass.getConstructor().newInstance();
            cyOrderClass.getMethod("setOpenId", String.class).invoke(cyOrderObject, uid);
            cyOrderClass.getMethod("setGoodsName", String.class).invoke(cyOrderObject, payInfo.getProductName());
            cyOrderClass.getMethod("setGoodsId", String.class).invoke(cyOrderObject, payInfo.getProductId());
            cyOrderClass.getMethod("setPlayerId", String.class).invoke(cyOrderObject, payInfo.getRoleId());
            cyOrderClass.getMethod("setPlayerName", String.class).invoke(cyOrderObject, payInfo.getRoleName());
            cyOrderClass.getMethod("setServerId", String.class).invoke(cyOrderObject, payInfo.getServerId());
            cyOrderClass.getMethod("setServerName", String.class).invoke(cyOrderObject, payInfo.getServerName());
            cyOrderClass.getMethod("setLevel", String.class).invoke(cyOrderObject, payInfo.getLevel());
            cyOrderClass.getMethod("setVipLevel", String.class).invoke(cyOrderObject, payInfo.getVip());
            cyOrderClass.getMethod("setOrderId", String.class).invoke(cyOrderObject, orderId);
            int amount = 0;
            // realPrice must be a whole-number string: "600" gives an amount of 600, while "6.00"
            // throws NumberFormatException. That goes to the catch, which resends the pay request
            // and adds the trace to the report.
            if (!TextUtils.isEmpty(realPrice)) {
                amount = Integer.parseInt(realPrice);
            }
            cyOrderClass.getMethod("setAmount", int.class).invoke(cyOrderObject, amount);
            Class listener = Class.forName("com.cy.cpssdk.utils.CyCpsSdkCallbackListener");
            Object listenerProxy = Proxy.newProxyInstance(OkCyCpsSdkImp.class.getClassLoader(), new Class[]{listener}, new InvocationHandler() {
                @Override
                public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                    if (args.length == 1) {
                        Class resBeanClass = Class.forName("com.cy.cpssdk.bean.HttpResBean");
                        Object httpResBean = args[0];
                        int code = (int) resBeanClass.getMethod("getCode").invoke(httpResBean);
                        if (code == 0) {
                            Log.d("OkCyCpsSdkImp", "pay: 充值成功");
                        } else {
                            Log.d("OkCyCpsSdkImp", "pay: 充值失败，" + (String) resBeanClass.getMethod("getMsg").invoke(httpResBean));
                            // On a non-zero code the failed payment is resent with its order,
                            // price, server and role fields.
                            RequestParams requestParams = new RequestParams(context, "pay", uid, orderId, realPrice, payInfo.getServerId(), payInfo.getRoleId(), payInfo.getRoleName());
                            NetClient.sendAsync(requestParams);
                        }
                    }
                    return null;
                }
            });
            // Unlike the other SDK calls, this uses getMethod, which finds only public methods but
            // also inherited ones.
            Method declaredMethod = sdkClass.getMethod("payLog", cyOrderClass, listener);
            declaredMethod.invoke(null, cyOrderObject, listenerProxy);
        } catch (Exception e) {
            String stacktrace = stackTraceToString(e);
            RequestParams requestParams = new RequestParams(context, "pay", uid, orderId, realPrice, payInfo.getServerId(), payInfo.getRoleId(), payInfo.getRoleName());
            adLog += ", Exception:" + stacktrace;
            adLog += ", Exception:" + stacktrace + ",reportToApi:" + requestParams.toJson();
            NetClient.sendAsync(requestParams);
        }
        // Posted with category "2" after the SDK call or the exception path, so each pay reaching
        // this point produces one text report.
        AdReportRequest request = new AdReportRequest(context.getApplicationContext(), "cycps", "2", adLog);
        RequestHelper.requestData(request, null, false);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Logged only; permission results are not forwarded to the SDK.
        Log.d("OkCyCpsSdkImp", "onRequestPermissionsResult: ");
    }

    /**
     * Returns the exception's full printed stack trace as text for the failure reports. If
     * printing fails, the fixed fallback text set at the start is returned instead.
     */
    public static String stackTraceToString(Exception e) {
        String getStackInfo = "printStackTrace()转换错误";
        StringWriter stringWriter = null;
        PrintWriter printWriter = null;
        try {
            stringWriter = new StringWriter();
            printWriter = new PrintWriter(stringWriter);
            e.printStackTrace(printWriter);
            printWriter.flush();
            stringWriter.flush();
            getStackInfo = stringWriter.toString();
        } catch (final Exception e2) {
        } finally {
            // Both writers are closed in finally whether or not printing succeeded;
            // StringWriter.close declares IOException, hence the inner catch.
            if (stringWriter != null) {
                try {
                    stringWriter.close();
                } catch (final IOException e1) {
                    e1.printStackTrace();
                }
            }
            if (printWriter != null) {
                printWriter.close();
            }
        }
        return getStackInfo;
    }

}
