/*
 * Turns a Throwable into a crash report. collectDeviceInfo fills the static deviceInfo map with
 * package, AdConfig, user and Build details. buildCrashInfo then writes those entries followed by
 * the stack traces as text, and report sends that text as a CrashReportRequest. report calls
 * collectDeviceInfo first because buildCrashInfo reads only what the map already holds.
 * guardMainLooper sends throwables from the main thread's message loop into the same path.
 */
package com.obmetro.package_.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageItemInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.obmetro.selnelix.out.BOkApplication;
import com.obmetro.package_.activate.OrderManager;
import com.obmetro.package_.activate.AdConfig;
import com.obmetro.package_.activate.DeviceInfo;
import com.obmetro.package_.appstartup.CrashReportRequest;
import com.obmetro.package_.request.RequestHelper;
import com.obmetro.package_.pay3.UserInfo;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class CrashHandler {

    public static Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Entries persist between reports and are replaced key by key. HashMap iteration order sets
     * the line order of the report.
     */
    public static Map<String, String> deviceInfo = new HashMap();



    public static void handle(Throwable th) {
        report(th);
    }

    public static void report(Throwable th) {
        collectDeviceInfo(BOkApplication.context);
        String crashInfo = buildCrashInfo(th);
        // The report is sent before the checks below, so every throwable is reported, including
        // those the first two branches ignore.
        RequestHelper.requestData(new CrashReportRequest(BOkApplication.context,crashInfo), null, false);

        // The substrings can match anywhere in the trace text, including messages and causes; only
        // the clipboard case shows anything to the user.
        final String error = Log.getStackTraceString(th);
        if (error.contains("Service.startForeground()")) {
            // ignored
        } else if (error.contains("com.swift.sandhook")) {
            // ignored
        } else if (error.contains("ClipboardService")) {
            Toast.makeText(BOkApplication.context, "未能访问到剪切板服务", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Each entry becomes one line, e.g. a key MODEL holding X gives "MODEL = X", and the trace
     * text follows the last entry.
     */
    public static String buildCrashInfo(Throwable th) {
        StringBuilder crashInfo = new StringBuilder();

        for (Map.Entry<String, String> entry : deviceInfo.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            crashInfo.append(key + " = " + value + "\n");
        }

        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        th.printStackTrace(printWriter);

        Throwable cause = th.getCause();
        if (cause != null) {
            cause.printStackTrace(printWriter);
        }

        // Closing flushes the writer before its text is read below.
        printWriter.close();
        String result = writer.toString();
        crashInfo.append(result);

        Log.d("xqx-test", "crashInfo = " + crashInfo);

        return crashInfo.toString();
    }


    public static void guardMainLooper() {
        // keeps the main looper running after an uncaught exception
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // This runnable never returns. When a message throws, the nested loop ends with
                // the exception, handle reports it, and the while loop starts dispatching again;
                // throwables raised before this message runs are not caught here.
                while (true) {
                    try {
                        Looper.loop();
                    } catch (Throwable e) {
                        handle(e);
                    }
                }
            }
        });
    }


    public static void collectDeviceInfo(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(),
                    PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                PackageItemInfo info = pi.applicationInfo;
                String pkgName = info.packageName;
                String versionName = pi.versionName == null ? "null" : pi.versionName;
                String versionCode = pi.versionCode + "";
                String gameId = AdConfig.getGameId(context);
                String adId = AdConfig.getAdId(context);


                // With no current user, the user entries stay as an earlier call left them.
                UserInfo userInfo = OrderManager.getInstance().getCurrentUser();
                if (userInfo != null) {
                    deviceInfo.put("用户ID", userInfo.getUserId());
                    deviceInfo.put("账号名", userInfo.getUserName());
                }

                deviceInfo.put("手机型号",DeviceInfo.getDeviceModel());
                deviceInfo.put("手机系统版本",DeviceInfo.getOsVersion());
                deviceInfo.put("包名",pkgName);
                deviceInfo.put("版本名",versionName);
                deviceInfo.put("版本号",versionCode);
                deviceInfo.put("游戏ID",gameId);
                deviceInfo.put("子包ID",adId);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("xqx-test","收集设备信息出错",e);
        }
        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                // A null value or an unreadable field throws, is logged and is skipped; an array
                // field such as SUPPORTED_ABIS is stored as its default toString text, not as its
                // elements.
                deviceInfo.put(field.getName(), field.get(null).toString());
            } catch (Exception e) {
                Log.e("xqx-test", "收集奔溃日志出错", e);
            }
        }
    }


}
