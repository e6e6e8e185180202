/*
 * Stand-in for the CPS attribution SDK (not served by any public registry). Only the calls the code
 * makes. A report is accepted (code 0) once the SDK has been created with the application's
 * context, and refused (code 1) before; it keeps the reports it accepted and sends nothing.
 */
package com.cy.cpssdk;

import android.content.Context;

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

    public static void loginLog(String openId, CyCpsSdkCallbackListener listener) {
        report("login " + openId, listener);
    }

    public static void payLog(CyCpsSdkPayLogBean bean, CyCpsSdkCallbackListener listener) {
        report(bean, listener);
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
