/*
 * Starts device activation only when it has not already happened. activate4 compares the okadid
 * from app metadata with the locally stored activation flag, and only when they differ builds an
 * OkActivateModel and runs its task.
 */
package com.obmetro.sdk.handler;

import android.content.Context;

import com.obmetro.sdk.entity.request.ActivateRequestData;
import com.obmetro.sdk.model.activate.OkActivateModel;
import com.obmetro.sdk.utils.MetadataHelper;
import com.obmetro.sdk.utils.OkActivateFlagUtil;
import com.obmetro.sdk.utils.OkLogger;

public class ActivationHelper {


    /**
     * activate request
     */
    public static void activate4(Context context) {
        OkLogger.d("ActivateFlagHelper activate() is called");
        // When already activated, nothing is sent; the check runs on every call.
        if (isActivated(context)) {
            OkLogger.d("The device was already activated");
        } else {
            OkLogger.d("The device is not activated");
            // 若没有激活，走激活流程
            OkActivateModel model = new OkActivateModel(context, new ActivateRequestData(context));
            model.executeTask();
        }
    }

    /**
     * 通过metadata中的okadid和本地存的激活标识做比较判断是否激活过
     */
    private static boolean isActivated(Context context) {
        String flag = OkActivateFlagUtil.getFlag(context);
        String okadid = MetadataHelper.getOkAdId(context);
        // A null or whitespace-only okadid always counts as not activated, so every call then
        // starts the activation task.
        if (okadid == null || "".equals(okadid.trim().toString()))
            return false;
        // Exact, case-sensitive match; a null stored flag never equals a non-null okadid.
        return okadid.equals(flag);
    }

}
