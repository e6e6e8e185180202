/*
 * Shows a payment message in a plain alert whose single confirm button only closes it.
 */
package com.obmetro.sdk.utils;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * 支付提示
 */
public class PayTipUtil {

    public static void showTip(Activity activity, String msg) {
        // Showing a dialog on a finishing activity fails because its window token is gone, so the
        // tip is dropped in that case.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity).setMessage(msg).setPositiveButton("确定", null).show();
    }
}
