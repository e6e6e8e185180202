/*
 * Stand-in for the CPS attribution SDK (not served by any public registry). Only the calls the code
 * makes. A report is accepted (code 0) once the SDK has been created with the application's
 * context, and refused (code 1) before; it keeps the reports it accepted and sends nothing. The
 * activity calls track nothing here.
 */
package com.cy.cpssdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.cy.cpssdk.bean.CyCpsSdkGameLogBean;
import com.cy.cpssdk.bean.CyCpsSdkPayLogBean;
import com.cy.cpssdk.bean.HttpResBean;
import com.cy.cpssdk.utils.CyCpsSdkCallbackListener;

import java.util.ArrayList;
import java.util.List;

public class CyCpsSdk {
    private static Context appContext;
    private static final List<Object> reports = new ArrayList<>();

    public static void appCreate(Context context) {
        appContext = context;
    }

    public static void activityCreate(Activity activity) {
    }

    public static void initLog(Activity activity, CyCpsSdkCallbackListener listener) {
        report("init", listener);
    }

    public static void regLog(String openId, CyCpsSdkCallbackListener listener) {
        report("register " + openId, listener);
    }

    public static void gameLog(CyCpsSdkGameLogBean bean, CyCpsSdkCallbackListener listener) {
        report(bean, listener);
    }

    public static void loginLog(String openId, CyCpsSdkCallbackListener listener) {
        report("login " + openId, listener);
    }

    public static void payLog(CyCpsSdkPayLogBean bean, CyCpsSdkCallbackListener listener) {
        report(bean, listener);
    }

    public static void onRestart(Activity activity) {
    }

    public static void onStart(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onStop(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public static void onNewIntent(Activity activity, Intent intent) {
    }

    private static void report(Object report, CyCpsSdkCallbackListener listener) {
        if (appContext == null) {
            listener.onResult(new HttpResBean(1, "SDK not created"));
            return;
        }
        reports.add(report);
        listener.onResult(new HttpResBean(0, "ok"));
    }
}
