/*
 * Sends log messages to SdkLog. d, a, log and print all write at debug level, and error writes at
 * error level.
 */
package com.obmetro.sdk.utils;

import com.obmetro.package_.activate.SdkLog;

/**
 * 日志，写入 SdkLog
 */
public class OkLogger {

    public static void setDebug(boolean debug) {
        // This is a static switch, so it turns debug logging on or off for every caller that uses
        // SdkLog.
        SdkLog.enabled = debug;
    }

    public static void d(String msg) {
        SdkLog.debug(msg);
    }

    public static void a(String msg) {
        SdkLog.debug(msg);
    }

    public static void log(String msg) {
        SdkLog.debug(msg);
    }

    public static void print(String msg) {
        SdkLog.debug(msg);
    }

    public static void error(String msg) {
        SdkLog.error(msg);
    }
}
