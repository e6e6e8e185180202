/*
 * Shows toasts through ToastUtils, either from a string resource looked up by name or from raw
 * text.
 */
package com.obmetro.sdk.utils;

import android.content.Context;

import com.obmetro.package_.activate.ToastUtils;

/**
 * 提示，取自 ToastUtils
 */
public class ToastUtil {

    /**
     * @param resName 字符串资源名，如 "ok_err_network"
     */
    public static void show(Context context, String resName) {
        ToastUtils.showResourceToast(context, resName);
    }

    public static void showRawMsg(Context context, String msg) {
        ToastUtils.showToast(context, msg);
    }
}
