/*
 * Process-wide crash hook. init installs the singleton as the default uncaught-exception handler
 * and keeps the previous one. On a crash, it builds a report with device info, logs it, sends it
 * from a worker thread and then passes the crash on.
 */
package com.obmetro.sdk.handler;

import android.content.Context;

import com.obmetro.package_.core.CrashHandler;
import com.obmetro.sdk.entity.request.CrashReportRequest;
import com.obmetro.sdk.utils.OkLogger;
import com.obmetro.sdk.utils.RequestSender;

/**
 * 崩溃捕获：未捕获的异常连同设备信息上报后，交回原来的处理器
 */
public class CrashCatchHandler implements Thread.UncaughtExceptionHandler {

    private static CrashCatchHandler instance;

    private Context mCtx;
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    public static synchronized CrashCatchHandler getInstance() {
        if (instance == null) {
            instance = new CrashCatchHandler();
        }
        return instance;
    }

    public void init(Context context) {
        mCtx = context;
        // This check stops a second init from saving this handler as its own predecessor, which
        // would make uncaughtException call itself forever.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        CrashHandler.collectDeviceInfo(mCtx);
        final String crashInfo = CrashHandler.buildCrashInfo(ex);
        OkLogger.error(crashInfo);
        // 在工作线程上报，最多等待 3 秒
        Thread reporter = new Thread(new Runnable() {
            @Override
            public void run() {
                RequestSender.send(new CrashReportRequest(mCtx, crashInfo));
            }
        });
        reporter.start();
        try {
            // Waits at most 3000 ms; if the send is slower, or the wait is interrupted, the crash
            // is passed on while the report thread keeps running.
            reporter.join(3000);
        } catch (InterruptedException e) {
            // ignore
        }
        // Hands the crash to whichever handler was installed before init; when there was none,
        // this method just returns.
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }
}
